/* Part of the API server stand-in (see ApiServer): the paths of issue 9: the red-packet payment service (answers unpaid). */
package apiserver;

class RedPacketRoutes {
	static void register(ApiServer server) {
	}
}
