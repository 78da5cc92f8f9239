/* Part of the API servers' stand-in (see ApiServer): the endpoints of exams and the mine tab's records (issue 6). */
package server;

class ExamApi {

	static void register(ApiServer s) {
	}
}
