/* Part of the API servers' stand-in (see ApiServer): the endpoints of accounts, SMS codes, tokens, profile, feedback, help (issue 3). */
package server;

class AccountApi {

	static void register(ApiServer s) {
	}
}
