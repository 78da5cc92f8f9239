/* Part of the API servers' stand-in (see ApiServer): the endpoints of residency and operation training (issue 5). */
package server;

class TrainingApi {

	static void register(ApiServer s) {
	}
}
