/* Part of the API servers' stand-in (see ApiServer): the endpoints of case discussion, comments, contribution show, uploads, sharing (issue 9). */
package server;

class CaseApi {

	static void register(ApiServer s) {
	}
}
