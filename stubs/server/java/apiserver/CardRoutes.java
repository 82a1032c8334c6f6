/* Part of the API server stand-in (see ApiServer): the paths of issue 8: super cards, tags and contacts. */
package apiserver;

class CardRoutes {
	static void register(ApiServer server) {
	}
}
