/* Part of the API server stand-in (see ApiServer): the paths of issue 3: captcha, SMS codes, logins, registration, password reset, masters. */
package apiserver;

class LoginRoutes {
	static void register(ApiServer server) {
	}
}
