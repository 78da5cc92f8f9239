/* Part of the API servers' stand-in (see ApiServer): the endpoints of professor classes, teacher group, videos, collections, downloads (issue 7). */
package server;

class ClassApi {

	static void register(ApiServer s) {
	}
}
