/* Part of the API server stand-in (see ApiServer): the goods paths: seller goods. */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsRoutes {
	/** Goods classes, uploaded goods photos and the goods themselves. */
	public static class Goods {
		public final List<JSONObject> classes = new ArrayList<>();
		public final Map<String, JSONObject> uploads = new HashMap<>();
		public final Map<String, JSONObject> goods = new LinkedHashMap<>();

		/** Adds a class of the mall malltype (the back office's work). */
		public JSONObject addClass(State state, String name, int malltype) {
			JSONObject c = new JSONObject();
			c.put("classid", (int) state.nextId());
			c.put("classname", name);
			c.put("malltype", malltype);
			classes.add(c);
			return c;
		}

		/** Keeps an uploaded photo; goods name it by its imgid. */
		public JSONObject upload(ApiServer server, byte[] pic, int index) {
			String id = String.valueOf(server.state.nextId());
			JSONObject img = new JSONObject();
			img.put("imgid", id);
			img.put("index", index);
			img.put("url", server.serveFile("goods/img/" + id + ".jpg", pic));
			uploads.put(id, img);
			return img;
		}

		/** Adds (old null) or rewrites the goods of userid from a /goods/add or /goods/update body. */
		public JSONObject save(State state, long userid, JSONObject body, JSONObject old) {
			JSONObject item = old == null ? new JSONObject() : old;
			if (old == null) {
				item.put("goodsid", String.valueOf(state.nextId()));
				item.put("userid", userid);
			}
			if (body.getString("goodsname") == null || body.getString("goodsname").trim().isEmpty()) {
				throw new ApiError("-1", "请输入商品标题");
			}
			for (String key : new String[] { "goodsname", "goodsinfo", "firstclassid", "secondclassid", "isonshelf" }) {
				item.put(key, body.get(key));
			}
			JSONArray skus = new JSONArray();
			for (Object o : body.getJSONArray("skulist")) {
				JSONObject s = (JSONObject) o;
				if (s.getIntValue("recordflag") == -1) {
					continue;
				}
				JSONObject sku = new JSONObject();
				sku.put("skuid", s.getLongValue("skuid") != 0 ? s.getLongValue("skuid") : state.nextId());
				for (String key : new String[] { "skuname", "realprice", "outprice", "stockcount" }) {
					sku.put(key, s.get(key));
				}
				skus.add(sku);
			}
			if (skus.isEmpty()) {
				throw new ApiError("-1", "请输入商品型号");
			}
			JSONArray urls = new JSONArray();
			JSONArray infos = new JSONArray();
			for (Object o : body.getJSONArray("imginfos")) {
				JSONObject upload = uploads.get(((JSONObject) o).getString("imgurl"));
				if (upload == null) {
					throw new ApiError("-1", "图片不存在");
				}
				urls.add(upload.getString("url"));
				JSONObject info = new JSONObject();
				info.put("imgurl", upload.getString("url"));
				info.put("description", ((JSONObject) o).getString("description"));
				infos.add(info);
			}
			item.put("skulist", skus);
			item.put("bannerimgurls", urls);
			item.put("imginfos", infos);
			goods.put(item.getString("goodsid"), item);
			return item;
		}

		JSONObject find(Request r) {
			JSONObject item = goods.get(r.str("goodsid"));
			if (item == null) {
				throw new ApiError("-1", "商品不存在");
			}
			return item;
		}

		/** The goods of the request, which must be the signed-in seller's. */
		JSONObject mine(Request r) {
			JSONObject item = find(r);
			if (item.getLongValue("userid") != r.user().id) {
				throw new ApiError("-1", "无权操作该商品");
			}
			return item;
		}
	}

	public static Goods goods(State state) {
		return state.area("goods", Goods::new);
	}

	private static Object shelve(ApiServer server, Request r, int onShelf) {
		goods(server.state).mine(r).put("isonshelf", onShelf);
		return null;
	}

	static void register(ApiServer server) {
		server.route("buyer/home/class", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : goods(server.state).classes) {
				if (!r.has("malltype") || r.str("malltype").equals(c.getString("malltype"))) {
					out.add(c);
				}
			}
			return out;
		});
		server.route("goods/upload", r -> {
			r.user();
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				throw new ApiError("-1001", "缺少参数pic");
			}
			return goods(server.state).upload(server, pic, r.integer("index", 0));
		});
		server.route("goods/add", r -> {
			JSONObject item = goods(server.state).save(server.state, r.user().id, r.json, null);
			JSONObject out = new JSONObject();
			out.put("goodsid", item.getString("goodsid"));
			return out;
		});
		server.route("goods/update", r -> {
			Goods g = goods(server.state);
			g.save(server.state, r.user().id, r.json, g.mine(r));
			return null;
		});
		server.route("goods/get", r -> goods(server.state).find(r));
		server.route("goods/up", r -> shelve(server, r, 1));
		server.route("goods/down", r -> shelve(server, r, 0));
		server.route("goods/del", r -> {
			Goods g = goods(server.state);
			g.goods.remove(g.mine(r).getString("goodsid"));
			return null;
		});
		server.route("goods/list", r -> {
			long me = r.user().id;
			int status = r.integer("status", 1);
			int classid = r.integer("classid", -1);
			JSONArray out = new JSONArray();
			for (JSONObject item : goods(server.state).goods.values()) {
				if (item.getLongValue("userid") == me && item.getIntValue("isonshelf") == status
						&& (classid == -1 || item.getIntValue("firstclassid") == classid)) {
					out.add(item);
				}
			}
			return out;
		});
	}
}
