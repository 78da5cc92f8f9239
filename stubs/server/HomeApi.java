/* Part of the API servers' stand-in (see ApiServer): the endpoints of home tab, search, messages, version (issue 4). */
package server;

class HomeApi {

	static void register(ApiServer s) {
	}
}
