/*
 * Part of the API server stand-in (see ApiServer): the cards paths: super cards, tags and
 * contacts. It keeps the tag catalogue and each user's tags, photos, voice intro, follows,
 * shields, friends and applications, and a coin balance for gifts. Coins are a payment: a balance
 * starts at 0 and only a test's own call to addCoins raises it.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CardRoutes {
	public static class Cards {
		/** Tags {id, title, tradesid}: industries have tradesid 0, other tags -1. */
		final List<JSONObject> catalogue = new ArrayList<>();
		final List<JSONObject> gifts = new ArrayList<>();
		/** Each user's tags: {tradesid, professionsid, others: [id...]}. */
		public final Map<Long, JSONObject> tags = new HashMap<>();
		public final Map<Long, List<String>> photos = new HashMap<>();
		public final Map<Long, Set<Long>> follows = new HashMap<>();
		public final Map<Long, Set<Long>> shields = new HashMap<>();
		/** user -> friend -> the group the user keeps the friend in. */
		public final Map<Long, Map<Long, String>> friends = new HashMap<>();
		/** Pending applications: from -> to. */
		public final Map<Long, Set<Long>> applications = new HashMap<>();
		final Map<Long, Integer> coins = new HashMap<>();
		/** Gifts sent: {from, to, giftid, price}. */
		public final List<JSONObject> sentGifts = new ArrayList<>();

		Cards() {
			String[][] trades = { { "互联网", "产品经理", "程序员", "设计师" }, { "金融", "投资顾问", "会计" },
					{ "教育", "教师", "培训师" } };
			for (int t = 0; t < trades.length; t++) {
				tag(t + 1, trades[t][0], 0);
				for (int p = 1; p < trades[t].length; p++) {
					tag((t + 1) * 100 + p, trades[t][p], t + 1);
				}
			}
			String[] others = { "旅行", "摄影", "美食", "健身", "音乐" };
			for (int i = 0; i < others.length; i++) {
				tag(1000 + i, others[i], -1);
			}
			String[] giftNames = { "鲜花", "蛋糕", "跑车" };
			int[] prices = { 10, 50, 500 };
			for (int i = 0; i < prices.length; i++) {
				JSONObject gift = new JSONObject();
				gift.put("id", i + 1);
				gift.put("title", giftNames[i]);
				gift.put("price", prices[i]);
				gifts.add(gift);
			}
		}

		private void tag(int id, String title, int tradesid) {
			JSONObject tag = new JSONObject();
			tag.put("id", id);
			tag.put("title", title);
			tag.put("tradesid", tradesid);
			catalogue.add(tag);
		}

		/** A test's own call: coins paid in for the user. */
		public void addCoins(long userId, int amount) {
			coins.merge(userId, amount, Integer::sum);
		}

		public int coins(long userId) {
			return coins.getOrDefault(userId, 0);
		}

		public void befriend(long a, long b, String group) {
			friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).put(b, group);
			friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).put(a, group);
		}

		Map<Long, String> friendsOf(long id) {
			return friends.computeIfAbsent(id, k -> new LinkedHashMap<>());
		}

		JSONObject tagsOf(long id) {
			return tags.computeIfAbsent(id, k -> new JSONObject());
		}

		JSONObject find(int id, int tradesid) {
			for (JSONObject tag : catalogue) {
				if (tag.getIntValue("id") == id && (tradesid == Integer.MIN_VALUE || tag.getIntValue("tradesid") == tradesid)) {
					return tag;
				}
			}
			return null;
		}

		List<JSONObject> list(int tradesid) {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject tag : catalogue) {
				if (tag.getIntValue("tradesid") == tradesid) {
					found.add(brief(tag));
				}
			}
			return found;
		}

		/** A user's tags as the app reads them (UserTag). */
		JSONObject userTag(long id) {
			JSONObject mine = tagsOf(id);
			JSONObject result = new JSONObject();
			JSONObject trade = find(mine.getIntValue("tradesid"), 0);
			JSONObject job = find(mine.getIntValue("professionsid"), mine.getIntValue("tradesid"));
			result.put("tradesid", trade == null ? 0 : trade.get("id"));
			result.put("tradesname", trade == null ? null : trade.get("title"));
			result.put("professionsid", job == null ? 0 : job.get("id"));
			result.put("professionsname", job == null ? null : job.get("title"));
			JSONArray others = new JSONArray();
			for (Object other : mine.getJSONArray("others") == null ? new JSONArray() : mine.getJSONArray("others")) {
				others.add(brief(find((Integer) other, -1)));
			}
			result.put("others", others);
			return result;
		}

		static JSONObject brief(JSONObject tag) {
			JSONObject b = new JSONObject();
			b.put("id", tag.get("id"));
			b.put("title", tag.get("title"));
			return b;
		}
	}

	public static Cards cards(ApiServer server) {
		return server.state.area("card", Cards::new);
	}

	private static State.User other(ApiServer server, Request r, String field) {
		State.User user = server.state.user(r.lng(field));
		if (user == null) {
			throw new ApiError("-1", "用户不存在");
		}
		return user;
	}

	private static Set<Long> set(Map<Long, Set<Long>> map, long id) {
		return map.computeIfAbsent(id, k -> new HashSet<>());
	}

	static void register(ApiServer server) {
		server.route("user/info/get", r -> {
			State.User me = r.user();
			State.User user = other(server, r, "otheruserid");
			Cards c = cards(server);
			JSONObject result = new JSONObject();
			result.put("user", user.profile);
			if (r.integer("levelflag", 0) == 1) {
				JSONObject level = new JSONObject();
				level.put("levelcontactname", "人脉Lv" + (1 + c.friendsOf(user.id).size() / 5));
				level.put("levelrichname", "财富Lv" + (1 + c.coins(user.id) / 100));
				result.put("level", level);
			}
			if (r.integer("tagsflag", 0) == 1) {
				result.put("tags", c.userTag(user.id));
			}
			JSONObject relation = new JSONObject();
			relation.put("isattention", set(c.follows, me.id).contains(user.id) ? 1 : 0);
			relation.put("isshield", set(c.shields, me.id).contains(user.id) ? 1 : 0);
			result.put("relation", relation);
			return result;
		});
		server.route("user/photos/get", r -> {
			r.user();
			List<JSONObject> photos = new ArrayList<>();
			for (String url : cards(server).photos.getOrDefault(other(server, r, "objuserid").id, new ArrayList<>())) {
				JSONObject photo = new JSONObject();
				photo.put("middleurl", url);
				photos.add(photo);
			}
			return photos;
		});
		String[][] toggles = { { "attention", "create" }, { "attention", "destroy" }, { "shield", "create" },
				{ "shield", "destroy" } };
		for (String[] t : toggles) {
			server.route("user/" + t[0] + "/" + t[1], r -> {
				long me = r.user().id;
				long target = other(server, r, "target_userid").id;
				Cards c = cards(server);
				Set<Long> set = set(t[0].equals("attention") ? c.follows : c.shields, me);
				if (t[1].equals("create")) {
					set.add(target);
				} else {
					set.remove(target);
				}
				return null;
			});
		}
		server.route("user/tags/get", r -> cards(server).userTag(r.user().id));
		server.route("user/tags/show", r -> {
			r.user();
			JSONObject result = new JSONObject();
			result.put("trades", cards(server).list(0));
			result.put("others", cards(server).list(-1));
			return result;
		});
		server.route("user/tags/professions/show", r -> {
			r.user();
			int trade = r.integer("tradesid", 0);
			if (cards(server).find(trade, 0) == null) {
				throw new ApiError("-1", "没有这个行业");
			}
			return cards(server).list(trade);
		});
		server.route("user/tags/update", r -> {
			Cards c = cards(server);
			JSONObject mine = c.tagsOf(r.user().id);
			int trade = r.integer("tradesid", mine.getIntValue("tradesid"));
			int job = r.integer("professionsid", trade == mine.getIntValue("tradesid") ? mine.getIntValue("professionsid") : 0);
			if ((r.has("tradesid") && c.find(trade, 0) == null) || (job != 0 && c.find(job, trade) == null)) {
				throw new ApiError("-1", "行业或职业不存在");
			}
			JSONArray others = new JSONArray();
			if (r.has("othersid")) {
				for (String id : r.str("othersid").split("\\|")) {
					if (c.find(Integer.parseInt(id), -1) == null) {
						throw new ApiError("-1", "标签不存在");
					}
					others.add(Integer.parseInt(id));
				}
			}
			mine.put("others", others);
			mine.put("tradesid", trade);
			mine.put("professionsid", job);
			return c.userTag(r.user().id);
		});
		server.route("phonetic/upload", r -> {
			State.User me = r.user();
			byte[] voice = r.files.get("phonetic");
			if (voice == null || voice.length == 0) {
				throw new ApiError("-1", "请先录制语音");
			}
			String url = server.serveFile("phonetic/" + me.id + "-" + server.state.nextId() + ".amr", voice);
			me.profile.put("phonetic", url);
			JSONObject result = new JSONObject();
			result.put("phonetic", url);
			return result;
		});
		server.route("user/gift/show", r -> {
			r.user();
			return cards(server).gifts;
		});
		server.route("im/gift/send", r -> {
			long me = r.user().id;
			long to = other(server, r, "businessid").id;
			Cards c = cards(server);
			JSONObject gift = null;
			for (JSONObject g : c.gifts) {
				if (g.getIntValue("id") == r.integer("giftid", 0)) {
					gift = g;
				}
			}
			if (gift == null) {
				throw new ApiError("-1", "没有这个礼物");
			}
			int price = gift.getIntValue("price");
			if (c.coins(me) < price) {
				throw new ApiError("-2", "余额不足，请先充值");
			}
			c.addCoins(me, -price);
			JSONObject sent = new JSONObject();
			sent.put("from", me);
			sent.put("to", to);
			sent.put("giftid", gift.get("id"));
			sent.put("price", price);
			c.sentGifts.add(sent);
			JSONObject result = new JSONObject();
			result.put("balance", c.coins(me));
			return result;
		});
		server.route("im/contacts/show", r -> {
			long me = r.user().id;
			Cards c = cards(server);
			Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
			for (Map.Entry<Long, String> friend : c.friendsOf(me).entrySet()) {
				groups.computeIfAbsent(friend.getValue(), k -> new ArrayList<>()).add(contact(server, friend.getKey(), 2));
			}
			for (long followed : set(c.follows, me)) {
				if (!c.friendsOf(me).containsKey(followed)) {
					int flag = set(c.applications, me).contains(followed) ? 1 : 0;
					groups.computeIfAbsent("我的关注", k -> new ArrayList<>()).add(contact(server, followed, flag));
				}
			}
			List<JSONObject> result = new ArrayList<>();
			for (Map.Entry<String, List<JSONObject>> group : groups.entrySet()) {
				JSONObject g = new JSONObject();
				g.put("groupname", group.getKey());
				g.put("groupmembers", group.getValue());
				result.add(g);
			}
			return result;
		});
		server.route("im/relation/apply/count", r -> {
			long me = r.user().id;
			int count = 0;
			for (Set<Long> to : cards(server).applications.values()) {
				count += to.contains(me) ? 1 : 0;
			}
			JSONObject result = new JSONObject();
			result.put("applycount", count);
			return result;
		});
		server.route("im/relation/apply/join", r -> {
			long me = r.user().id;
			long to = other(server, r, "touserid").id;
			Cards c = cards(server);
			if (to == me || c.friendsOf(me).containsKey(to)) {
				throw new ApiError("-1", to == me ? "不能添加自己" : "你们已经是好友了");
			}
			set(c.applications, me).add(to);
			return null;
		});
		server.route("im/relation/destroy", r -> {
			long me = r.user().id;
			long to = other(server, r, "touserid").id;
			Cards c = cards(server);
			if (c.friendsOf(me).remove(to) == null) {
				throw new ApiError("-1", "对方不是你的好友");
			}
			c.friendsOf(to).remove(me);
			return null;
		});
	}

	private static JSONObject contact(ApiServer server, long id, int relationflag) {
		JSONObject contact = (JSONObject) server.state.user(id).profile.clone();
		contact.put("imgmiddleurl", contact.get("imgurl"));
		contact.put("relationflag", relationflag);
		return contact;
	}
}
