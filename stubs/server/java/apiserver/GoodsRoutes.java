/* Part of the API server stand-in (see ApiServer): the paths of issue 6: seller goods. */
package apiserver;

class GoodsRoutes {
	static void register(ApiServer server) {
	}
}
