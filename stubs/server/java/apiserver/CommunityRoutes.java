/* Part of the API server stand-in (see ApiServer): the community: topics, posts, replies and reports. */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

public class CommunityRoutes {
	/** The community's state: topics and who follows them, banners, posts, replies, messages, reports. */
	public static class Community {
		private final State state;
		final List<JSONObject> topics = new ArrayList<>();
		final Map<Long, Set<Long>> followers = new HashMap<>();
		final List<JSONObject> banners = new ArrayList<>();
		final List<JSONObject> posts = new ArrayList<>();
		final List<JSONObject> replies = new ArrayList<>();
		final List<JSONObject> messages = new ArrayList<>();
		/** Reports of posts: {comment_id, user_id (the reporter)}. */
		public final List<JSONObject> reports = new ArrayList<>();
		/** Uploaded pictures by user and attachid, by index. */
		final Map<String, TreeMap<Integer, String>> uploads = new HashMap<>();

		Community(State state) {
			this.state = state;
		}

		public synchronized long addTopic(String title) {
			JSONObject topic = new JSONObject();
			topic.put("topic_id", state.nextId());
			topic.put("title", title);
			topics.add(topic);
			followers.put(topic.getLong("topic_id"), new HashSet<>());
			return topic.getLong("topic_id");
		}

		public synchronized void addBanner(long topicId, String imgurl) {
			JSONObject banner = new JSONObject();
			banner.put("topic_id", topicId);
			banner.put("imgurl", imgurl);
			banners.add(banner);
		}

		public synchronized boolean follows(long userId, long topicId) {
			return followers.get(topicId).contains(userId);
		}

		/** A new post by author on the topic; returns it as the app reads it. */
		public synchronized JSONObject post(State.User author, long topicId, String content, List<String> pics) {
			topic(topicId);
			content = content == null ? "" : content.trim();
			if (content.isEmpty()) {
				throw new ApiError("-1", "请先输入内容");
			}
			if (content.length() > 140) {
				throw new ApiError("-1", "内容长度超过限制");
			}
			JSONObject post = new JSONObject();
			post.put("comment_id", state.nextId());
			post.put("topic_id", topicId);
			post.put("content", content);
			post.put("img_url", new JSONObject().fluentPut("urls", pics));
			post.put("user_id", author.id);
			post.put("create_time", System.currentTimeMillis());
			posts.add(post);
			return view(post, 0, author);
		}

		/** A new reply by user to the post; the post's author gets a message. */
		public synchronized JSONObject reply(State.User user, long commentId, String content) {
			JSONObject post = find(posts, "comment_id", commentId, "跟帖不存在");
			if (content == null || content.trim().isEmpty()) {
				throw new ApiError("-1", "请先输入内容");
			}
			JSONObject reply = new JSONObject();
			reply.put("reply_id", state.nextId());
			reply.put("comment_id", commentId);
			reply.put("reply_user_id", user.id);
			reply.put("reply_user_nickname", user.profile.getString("nickname"));
			reply.put("reply_content", content);
			replies.add(reply);
			if (post.getLongValue("user_id") != user.id) {
				JSONObject message = new JSONObject();
				message.put("message_id", state.nextId());
				message.put("to", post.getLongValue("user_id"));
				message.put("comment_id", commentId);
				message.put("reply", reply);
				messages.add(message);
			}
			return reply;
		}

		JSONObject topic(long id) {
			return find(topics, "topic_id", id, "话题不存在");
		}

		JSONObject topicView(JSONObject topic, State.User user) {
			JSONObject view = new JSONObject(new HashMap<>(topic));
			view.put("isattention", follows(user.id, topic.getLongValue("topic_id")) ? 1 : 0);
			return view;
		}

		List<JSONObject> repliesOf(long commentId) {
			return filter(replies, r -> r.getLongValue("comment_id") == commentId);
		}

		/**
		 * The post with its author, its reply count and its first count replies. The author's
		 * relationflag is 1 when the author is the viewer's master, 2 when the viewer's apprentice.
		 */
		JSONObject view(JSONObject post, int count, State.User viewer) {
			JSONObject view = new JSONObject(new HashMap<>(post));
			State.User author = state.user(post.getLongValue("user_id"));
			JSONObject user = new JSONObject(new HashMap<>(author.profile));
			user.put("relationflag", viewer.profile.getLongValue("masterid") == author.id ? 1
					: author.profile.getLongValue("masterid") == viewer.id ? 2 : 0);
			view.put("user", user);
			List<JSONObject> all = repliesOf(post.getLongValue("comment_id"));
			view.put("reply_count", all.size());
			view.put("reply", all.subList(0, Math.min(count, all.size())));
			return view;
		}

		Set<Long> joined(long userId) {
			Set<Long> ids = new HashSet<>();
			for (JSONObject post : posts) {
				if (post.getLongValue("user_id") == userId) {
					ids.add(post.getLong("topic_id"));
				}
			}
			return ids;
		}

		void removePost(long commentId) {
			posts.removeIf(p -> p.getLongValue("comment_id") == commentId);
			replies.removeIf(r -> r.getLongValue("comment_id") == commentId);
			messages.removeIf(m -> m.getLongValue("comment_id") == commentId);
		}
	}

	public static Community of(ApiServer server) {
		return server.state.area("community", () -> new Community(server.state));
	}

	static JSONObject find(List<JSONObject> list, String key, long id, String missing) {
		for (JSONObject o : list) {
			if (o.getLongValue(key) == id) {
				return o;
			}
		}
		throw new ApiError("-2", missing);
	}

	static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		List<T> kept = new ArrayList<>();
		for (T t : list) {
			if (keep.test(t)) {
				kept.add(t);
			}
		}
		return kept;
	}

	static <T> List<T> page(List<T> list, Request r) {
		int size = r.integer("pagesize", 15);
		int from = Math.min(list.size(), (r.integer("page", 1) - 1) * size);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** Newest first, ids below lastid (when given), at most count. */
	static List<JSONObject> before(List<JSONObject> list, String key, Request r) {
		long last = r.lng("lastid", 0);
		List<JSONObject> out = new ArrayList<>();
		for (int i = list.size() - 1; i >= 0 && out.size() < r.integer("count", 15); i--) {
			if (last == 0 || list.get(i).getLongValue(key) < last) {
				out.add(list.get(i));
			}
		}
		return out;
	}

	static List<JSONObject> topicViews(Community c, List<JSONObject> topics, State.User user) {
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject t : topics) {
			views.add(c.topicView(t, user));
		}
		return views;
	}

	static void register(ApiServer server) {
		server.route("topic/list", r -> {
			State.User me = r.user();
			Community c = of(server);
			List<JSONObject> followed = filter(c.topics, t -> c.follows(me.id, t.getLongValue("topic_id")));
			List<JSONObject> others = filter(c.topics, t -> !c.follows(me.id, t.getLongValue("topic_id")));
			boolean first = r.integer("page", 1) == 1;
			JSONObject all = new JSONObject();
			all.put("attention", first ? topicViews(c, followed, me) : new JSONArray());
			all.put("other", topicViews(c, page(others, r), me));
			all.put("banner", first ? c.banners : new JSONArray());
			return all;
		});
		server.route("topic/joined", r -> {
			State.User me = r.user();
			Community c = of(server);
			Set<Long> joined = c.joined(me.id);
			return topicViews(c, page(filter(c.topics, t -> joined.contains(t.getLong("topic_id"))), r), me);
		});
		server.route("topic/join/count", r -> of(server).joined(r.user().id).size());
		server.route("topic/search", r -> {
			State.User me = r.user();
			Community c = of(server);
			String keyword = r.str("keyword");
			return topicViews(c, page(filter(c.topics, t -> t.getString("title").contains(keyword)), r), me);
		});
		server.route("topic/info", r -> of(server).topicView(of(server).topic(r.lng("topic_id")), r.user()));
		server.route("topic/attend", r -> {
			Community c = of(server);
			JSONObject topic = c.topic(r.lng("topic_id"));
			c.followers.get(r.lng("topic_id")).add(r.user().id);
			return c.topicView(topic, r.user());
		});
		server.route("topic/unattend", r -> {
			Community c = of(server);
			JSONObject topic = c.topic(r.lng("topic_id"));
			c.followers.get(r.lng("topic_id")).remove(r.user().id);
			return c.topicView(topic, r.user());
		});
		server.route("topic/comment/list", r -> {
			State.User me = r.user();
			Community c = of(server);
			long topicId = c.topic(r.lng("topic_id")).getLongValue("topic_id");
			List<JSONObject> views = new ArrayList<>();
			for (JSONObject post : before(filter(c.posts, p -> p.getLongValue("topic_id") == topicId), "comment_id", r)) {
				views.add(c.view(post, 0, me));
			}
			return views;
		});
		server.route("topic/comment/img/upload", r -> {
			State.User me = r.user();
			byte[] pic;
			try {
				pic = Base64.getDecoder().decode(r.str("pic"));
			} catch (IllegalArgumentException e) {
				throw new ApiError("-1", "图片数据有误");
			}
			String url = server.serveFile("topic/img/" + me.id + "_" + r.str("attachid") + "_" + r.str("index") + ".jpg", pic);
			of(server).uploads.computeIfAbsent(me.id + ":" + r.str("attachid"), k -> new TreeMap<>())
					.put(r.integer("index", 0), url);
			return url;
		});
		server.route("topic/comment/create", r -> {
			State.User me = r.user();
			Community c = of(server);
			TreeMap<Integer, String> pics = c.uploads.getOrDefault(me.id + ":" + r.str("attachid", ""), new TreeMap<>());
			if (pics.size() < r.integer("Img_count", 0)) {
				throw new ApiError("-1", "图片上传未完成");
			}
			return c.post(me, r.lng("topic_id"), r.str("content", ""), new ArrayList<>(pics.values()));
		});
		server.route("topic/comment/info", r -> {
			State.User me = r.user();
			Community c = of(server);
			return c.view(find(c.posts, "comment_id", r.lng("comment_id"), "跟帖不存在"), r.integer("count", 10), me);
		});
		server.route("topic/comment/report", r -> {
			State.User me = r.user();
			Community c = of(server);
			find(c.posts, "comment_id", r.lng("commentid"), "跟帖不存在");
			JSONObject report = new JSONObject();
			report.put("comment_id", r.lng("commentid"));
			report.put("user_id", me.id);
			c.reports.add(report);
			return r.lng("commentid");
		});
		server.route("topic/comment/destroy", r -> {
			Community c = of(server);
			JSONObject post = find(c.posts, "comment_id", r.lng("commentid"), "跟帖不存在");
			if (post.getLongValue("user_id") != r.user().id) {
				throw new ApiError("-3", "只能删除自己的跟帖");
			}
			c.removePost(r.lng("commentid"));
			return r.lng("commentid");
		});
		server.route("topic/reply/list", r -> {
			r.user();
			long last = r.lng("lastid", 0);
			List<JSONObject> after = filter(of(server).repliesOf(r.lng("comment_id")), x -> x.getLongValue("reply_id") > last);
			return after.subList(0, Math.min(after.size(), r.integer("count", 10)));
		});
		server.route("topic/reply/create", r -> of(server).reply(r.user(), r.lng("comment_id"), r.str("content", "")));
		server.route("topic/reply/destroy", r -> {
			Community c = of(server);
			JSONObject reply = find(c.replies, "reply_id", r.lng("replyid"), "回复不存在");
			if (reply.getLongValue("reply_user_id") != r.user().id) {
				throw new ApiError("-3", "只能删除自己的回复");
			}
			c.replies.remove(reply);
			c.messages.removeIf(m -> m.getJSONObject("reply").getLongValue("reply_id") == r.lng("replyid"));
			return r.lng("replyid");
		});
		server.route("topic/message/list", r -> {
			State.User me = r.user();
			Community c = of(server);
			List<JSONObject> views = new ArrayList<>();
			for (JSONObject m : before(filter(c.messages, x -> x.getLongValue("to") == me.id), "message_id", r)) {
				JSONObject view = new JSONObject(new HashMap<>(m));
				view.put("comment", c.view(find(c.posts, "comment_id", m.getLongValue("comment_id"), "跟帖不存在"), 0, me));
				views.add(view);
			}
			return views;
		});
	}
}
