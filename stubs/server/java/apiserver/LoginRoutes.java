/* Part of the API server stand-in (see ApiServer): the login paths: captcha, SMS codes, logins, registration, password reset, masters. */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class LoginRoutes {
	/** The private half of the key the app encrypts passwords and WeChat ids with (CryptoUtil). */
	private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAKTxSr+PGvniXYrNRRnZhkwaNEGKQjsgqipNYdGl194PWpIhcTLeG5Ctnp9RanH0WDBqzz3ALmP4nkfgKjTSMqW/RsqhIBu9jFrFeRHyQnHRHcgZ479I1m/FMQVEzRF1daDaJuwjHk3GnGqRPf9SIDrH8j6XsPc1iUmm9IjKPfwDAgMBAAECgYA7ovB7TVMcGU/oASrkW0VW27ycG9CxjzBnZh4hjnx70gJVxpimoy7FQzkQcn/xnr6KFvxCX+uGAty7sR2hhoR/21gdClN6fnPIYfF4apHf6lYTVHbpkm8Ts4dswGNWI62XeuYAlSFENsJ04qzCjSbg1vhKsvb2XUOrII2qN/lBwQJBANi8l8KKck3R+V3TcC30Av4KvPS4PosuAyark8FSCeRR72fO5ysWKQwDTk9eLCtdS2mOfFjsfNWdAVyi+tV13kECQQDC0rAJbppWxhlTRdIJmTHnxOBuo11VUFRC1Bz7VLa7tCMu4Uwdj2s08XTV9EYaqXtEmYhVmXWaNtWys34tApFDAkATQq852pPN1psSe3e8nbKmYM3p8XWdaLle9mBrDZ9TavSbhQeGDLIZHzIWW4gRUnkhKEhknp95XDqCwPkJfzABAkB6idRJinSvIZiqRN8wRFgcZDuZu00oLQdipVG5T3ZEJ7B9ex3J9fxDZ5/KNwOlH3a2Fi+nT4elwNm2takmHFhLAkBsSBPHIBoYb/w9x/6+VA9JlBgL2+tCi1+OgovMxiXDLjuf/33/UvlqUFYIcMpxqS9qLUZ5YOdR2+iC5NmL2J0z";
	/** Which of the seven segments (a..g) each digit lights. */
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };
	private static final SecureRandom random = new SecureRandom();

	/** This area's state: captcha answers by random id, SMS codes by phone, the countries. */
	public static class Area {
		public final Map<String, String> captchas = new HashMap<>();
		public final Map<String, String> smsCodes = new HashMap<>();
		final List<JSONObject> countries = new ArrayList<>();

		Area() {
			String[][] known = { { "中国", "86" }, { "中国香港", "852" }, { "中国台湾", "886" }, { "美国", "1" }, { "日本", "81" } };
			for (String[] c : known) {
				JSONObject country = new JSONObject();
				country.put("country", c[0]);
				country.put("prefix", c[1]);
				countries.add(country);
			}
		}
	}

	public static Area area(State state) {
		return state.area("login", Area::new);
	}

	static void register(ApiServer server) {
		State state = server.state;
		server.route("auth/vertifycode/get", r -> {
			String code = digits(4);
			String key = UUID.randomUUID().toString();
			area(state).captchas.put(key, code);
			JSONObject result = new JSONObject();
			result.put("randomid", key);
			result.put("image", Base64.getEncoder().encodeToString(captcha(code)));
			return result;
		});
		server.route("auth/phonecode/get", r -> {
			String phone = r.str("phone");
			String expected = area(state).captchas.remove(r.str("randomid", ""));
			if (expected == null || !expected.equals(r.str("vertifycode", ""))) {
				throw new ApiError("-2001", "图片验证码错误");
			}
			String code = digits(6);
			area(state).smsCodes.put(phone, code);
			System.out.println("SMS code for " + r.str("phonecode", "") + " " + phone + ": " + code);
			return null;
		});
		server.route("auth/login", r -> {
			State.User user = state.userByPhone(r.str("phone"));
			if (user == null || !user.password.equals(decrypt(r.str("pwd")))) {
				throw new ApiError("-2003", "手机号或密码错误");
			}
			return session(state, user);
		});
		ApiServer.Route smsLogin = r -> {
			checkSmsCode(state, r.str("phone"), r.str("smscode"));
			State.User user = state.userByPhone(r.str("phone"));
			if (user == null) {
				throw new ApiError("-2004", "该手机号尚未注册");
			}
			return session(state, user);
		};
		server.route("auth/smslogin/login", smsLogin);
		server.route("auth/password/reset", smsLogin);
		server.route("auth/otherauth/login", r -> {
			String openid = decrypt(r.str("openid"));
			for (State.User user : state.users()) {
				if (openid.equals(user.profile.getString("openid"))) {
					return session(state, user);
				}
			}
			throw new ApiError("-201401", "该微信尚未注册");
		});
		server.route("v1/auth/user/register", r -> {
			String phone = r.str("phone");
			if (state.userByPhone(phone) != null) {
				throw new ApiError("-2005", "该手机号已注册");
			}
			checkSmsCode(state, phone, r.str("verifycode"));
			State.User master = r.has("masterid") ? state.user(r.lng("masterid")) : null;
			State.User user = state.addUser(phone, decrypt(r.str("pwd")), r.str("nickname"));
			if (master != null) {
				user.profile.put("masterid", master.id);
			}
			if (r.integer("authtype", 0) == 1) {
				user.profile.put("openid", decrypt(r.str("authbusinessid")));
			}
			if (r.integer("opentype", 0) == 1) {
				user.profile.put("openid", decrypt(r.str("openid")));
				user.profile.put("unionid", decrypt(r.str("unionid")));
			}
			user.profile.put("gender", r.integer("sex", 0));
			user.profile.put("imgurl", r.str("headimgurl", null));
			return session(state, user);
		});
		server.route("common/country/query", r -> area(state).countries);
		server.route("recommend/master/query", r -> {
			State.User me = r.user();
			List<JSONObject> masters = new ArrayList<>();
			for (State.User user : state.users()) {
				if (user != me && user.profile.getIntValue("roleflag") == 1) {
					JSONObject master = new JSONObject();
					master.put("userid", user.id);
					master.put("nickname", user.profile.getString("nickname"));
					master.put("imgurl", user.profile.getString("imgurl"));
					master.put("invitecode", RegisterRoutes.withInviteCode(user).getString("invitecode"));
					masters.add(master);
				}
			}
			return masters;
		});
		server.route("im/relation/baishi", r -> {
			State.User me = r.user();
			State.User master = r.has("toinvitecode") ? RegisterRoutes.byInviteCode(state, r.str("toinvitecode"))
					: state.user(r.lng("masterid"));
			if (master == null || master == me || master.profile.getIntValue("roleflag") != 1) {
				throw new ApiError("-3001", "导师不存在");
			}
			if (me.profile.getLongValue("masterid") != 0) {
				throw new ApiError("-3002", "你已经拜过师了");
			}
			me.profile.put("masterid", master.id);
			// Joined under a master, the user may take apprentices in turn.
			me.profile.put("roleflag", 1);
			return session(state, me);
		});
		server.route("im/user/search", r -> {
			String keyword = r.str("keyword");
			List<JSONObject> found = new ArrayList<>();
			for (State.User user : state.users()) {
				if (keyword.equals(user.phone()) || String.valueOf(user.profile.getString("nickname")).contains(keyword)) {
					found.add(RegisterRoutes.withInviteCode(user));
				}
			}
			return found;
		});
	}

	private static void checkSmsCode(State state, String phone, String code) {
		String expected = area(state).smsCodes.get(phone);
		if (expected == null || !expected.equals(code)) {
			throw new ApiError("-2002", "短信验证码错误");
		}
		area(state).smsCodes.remove(phone);
	}

	/** A new session of the user, as the app reads it (AuthToken). */
	private static JSONObject session(State state, State.User user) {
		JSONObject token = new JSONObject();
		token.put("accesstoken", state.signIn(user));
		token.put("refreshtoken", UUID.randomUUID().toString());
		token.put("userid", user.id);
		token.put("rongyuntoken", UUID.randomUUID().toString());
		token.put("liveRoomToken", UUID.randomUUID().toString());
		token.put("expiriestime", System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
		token.put("userinfo", user.profile);
		return token;
	}

	static String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
	}

	private static String digits(int n) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < n; i++) {
			code.append(random.nextInt(10));
		}
		return code.toString();
	}

	/** The code drawn as seven-segment digits, dark on light (no fonts needed), as PNG. */
	private static byte[] captcha(String code) throws Exception {
		BufferedImage image = new BufferedImage(20 * code.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new java.awt.Color(0xEEEEEE));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.setColor(new java.awt.Color(0x333366));
		int[][] bars = { { 3, 0, 10, 3 }, { 13, 3, 3, 12 }, { 13, 18, 3, 12 }, { 3, 30, 10, 3 }, { 0, 18, 3, 12 },
				{ 0, 3, 3, 12 }, { 3, 15, 10, 3 } };
		for (int i = 0; i < code.length(); i++) {
			int lit = SEGMENTS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((lit >> s & 1) != 0) {
					g.fillRect(6 + 20 * i + bars[s][0], 2 + bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
