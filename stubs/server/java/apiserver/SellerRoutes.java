/* Part of the API server stand-in (see ApiServer): the paths of issue 7: the seller center. */
package apiserver;

class SellerRoutes {
	static void register(ApiServer server) {
	}
}
