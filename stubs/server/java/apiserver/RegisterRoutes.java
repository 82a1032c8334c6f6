/* Part of the API server stand-in (see ApiServer): the registration paths: the step-by-step registration and its help pages. */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class RegisterRoutes {
	private static final SecureRandom random = new SecureRandom();

	/** This area's state: the city tree (provinces with their cities). */
	static class Area {
		final List<JSONObject> provinces = new ArrayList<>();

		Area() {
			String[][] tree = { { "北京", "110100", "北京" }, { "广东", "440100", "广州", "440300", "深圳" },
					{ "浙江", "330100", "杭州", "330200", "宁波" } };
			for (String[] p : tree) {
				List<JSONObject> cities = new ArrayList<>();
				for (int i = 1; i < p.length; i += 2) {
					JSONObject city = new JSONObject();
					city.put("code", p[i]);
					city.put("name", p[i + 1]);
					cities.add(city);
				}
				JSONObject province = new JSONObject();
				province.put("name", p[0]);
				province.put("cities", cities);
				provinces.add(province);
			}
		}
	}

	/** The user's profile, given its invite code (made from its id) the first time. */
	public static JSONObject withInviteCode(State.User user) {
		user.profile.putIfAbsent("invitecode", Long.toString(user.id * 7 + 1000, 36).toUpperCase());
		return user.profile;
	}

	static State.User byInviteCode(State state, String code) {
		for (State.User user : state.users()) {
			if (code.equalsIgnoreCase(withInviteCode(user).getString("invitecode"))) {
				return user;
			}
		}
		throw new ApiError("-3003", "邀请码不存在");
	}

	/** A plain help page. */
	static byte[] page(String title, String text) {
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text
				+ "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	static void register(ApiServer server) {
		State state = server.state;
		server.route("help/agreement.html", r -> page("用户协议", "注册即表示同意遵守本应用的使用规则，并对自己发布的内容负责。"));
		server.route("help/invitecode.html", r -> page("邀请码说明", "每位用户都有自己的邀请码。注册时填写师傅的邀请码，即可拜其为师。"));
		server.route("common/citytree/show", r -> state.area("register", Area::new).provinces);
		server.route("user/check/nickname", r -> {
			String nickname = r.str("nickname");
			for (State.User user : state.users()) {
				if (nickname.equals(user.profile.getString("nickname"))) {
					throw new ApiError("-2006", "该昵称已被使用");
				}
			}
			return null;
		});
		server.route("user/check/phone", r -> {
			if (state.userByPhone(r.str("phone")) != null) {
				throw new ApiError("-2005", "该手机号已注册");
			}
			return null;
		});
		server.route("auth/phonecode/regisget", r -> {
			String phone = r.str("phone");
			if (state.userByPhone(phone) != null) {
				throw new ApiError("-2005", "该手机号已注册");
			}
			String code = String.valueOf(100000 + random.nextInt(900000));
			LoginRoutes.area(state).smsCodes.put(phone, code);
			System.out.println("SMS code for +" + r.str("areacode", "") + " " + phone + ": " + code);
			return null;
		});
		server.route("user/getwithinvitecode", r -> byInviteCode(state, r.str("invitecode")).profile);
		server.route("head/upload", r -> {
			State.User me = r.user();
			byte[] pic = r.files.get("pic");
			if (pic == null || pic.length == 0) {
				throw new ApiError("-1001", "缺少参数pic");
			}
			String url = server.serveFile("head/" + me.id + "-" + System.nanoTime() + ".jpg", pic);
			me.profile.put("imgurl", url);
			JSONObject result = new JSONObject();
			result.put("large", url);
			result.put("small", url);
			return result;
		});
	}
}
