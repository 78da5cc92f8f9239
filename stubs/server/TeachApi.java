/* Part of the API servers' stand-in (see ApiServer): the endpoints of hot tab, teaching instruction, knowledge, guidelines, eye skills (issue 8). */
package server;

class TeachApi {

	static void register(ApiServer s) {
	}
}
