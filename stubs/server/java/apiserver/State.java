/*
 * Part of the API server stand-in (see ApiServer): its in-memory state. Users and sessions are
 * kept here; each area keeps its own state object through area(), and reset() clears it all.
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

public class State {
	public static class User {
		public final long id;
		public String password;
		/** The fields the app reads as its UserItem (userid, nickname, telphone, imgurl...). */
		public final JSONObject profile = new JSONObject();

		User(long id) {
			this.id = id;
			profile.put("userid", id);
		}

		public String phone() {
			return profile.getString("telphone");
		}
	}

	private long nextId;
	private final List<User> users = new ArrayList<>();
	private final Map<String, Long> tokens = new HashMap<>();
	private final Map<String, Object> areas = new HashMap<>();

	public State() {
		reset();
	}

	public synchronized void reset() {
		nextId = 10000;
		users.clear();
		tokens.clear();
		areas.clear();
	}

	public synchronized long nextId() {
		return ++nextId;
	}

	/** The state object of an area, made by maker the first time. */
	@SuppressWarnings("unchecked")
	public synchronized <T> T area(String name, Supplier<T> maker) {
		return (T) areas.computeIfAbsent(name, k -> maker.get());
	}

	public synchronized User addUser(String phone, String password, String nickname) {
		User user = new User(nextId());
		user.password = password;
		user.profile.put("telphone", phone);
		user.profile.put("nickname", nickname);
		user.profile.put("roleflag", 0);
		user.profile.put("masterid", 0);
		users.add(user);
		return user;
	}

	public synchronized User user(long id) {
		for (User user : users) {
			if (user.id == id) {
				return user;
			}
		}
		return null;
	}

	public synchronized User userByPhone(String phone) {
		for (User user : users) {
			if (phone != null && phone.equals(user.phone())) {
				return user;
			}
		}
		return null;
	}

	public synchronized List<User> users() {
		return new ArrayList<>(users);
	}

	/** Opens a session for the user and returns its access token. */
	public synchronized String signIn(User user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.id);
		return token;
	}

	public synchronized User userByToken(String token) {
		Long id = tokens.get(token);
		return id == null ? null : user(id);
	}
}
