/* Part of the API server stand-in (see ApiServer): the paths of issue 5: topics, posts and replies. */
package apiserver;

class CommunityRoutes {
	static void register(ApiServer server) {
	}
}
