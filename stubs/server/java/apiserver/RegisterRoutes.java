/* Part of the API server stand-in (see ApiServer): the paths of issue 4: the step-by-step registration. */
package apiserver;

class RegisterRoutes {
	static void register(ApiServer server) {
	}
}
