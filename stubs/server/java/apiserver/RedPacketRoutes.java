/*
 * Part of the API server stand-in (see ApiServer): the red-packet paths, a stand-in for the
 * red-packet payment service. It grants tokens to signed-in users and keeps every red packet and
 * transfer, but answers every payment unpaid: only a test's own call to markPaid settles one.
 */
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class RedPacketRoutes {
	public static class Service {
		final Map<String, Long> tokens = new HashMap<>();
		final Map<Long, String> loginCodes = new HashMap<>();
		/** Every red packet and transfer asked for, paid or not. */
		public final List<JSONObject> packets = new ArrayList<>();
		public final List<JSONObject> errorLogs = new ArrayList<>();

		/** A test's own call: the payment of the packet is made. */
		public synchronized void markPaid(String id) {
			for (JSONObject packet : packets) {
				if (packet.getString("id").equals(id)) {
					packet.put("paid", true);
				}
			}
		}
	}

	public static Service service(ApiServer server) {
		return server.state.area("redpacket", Service::new);
	}

	static void register(ApiServer server) {
		server.route("rp/token", r -> {
			State.User user = r.user();
			Service s = service(server);
			String token = UUID.randomUUID().toString();
			s.tokens.put(token, user.id);
			s.loginCodes.computeIfAbsent(user.id, id -> String.format("%06d", new Random().nextInt(1000000)));
			JSONObject result = new JSONObject();
			result.put("userId", String.valueOf(user.id));
			result.put("token", token);
			result.put("loginCode", s.loginCodes.get(user.id));
			return result;
		});
		server.route("rp/pay", r -> {
			long from = rpUser(server, r);
			String type = r.str("type");
			if (!Arrays.asList("single", "group", "transfer").contains(type)) {
				throw new ApiError("-1", "unknown type " + type);
			}
			BigDecimal amount = positive(r.str("amount"), "金额");
			int count = positive(r.str("count", "1"), "红包个数").intValueExact();
			JSONObject packet = new JSONObject();
			packet.put("id", String.valueOf(server.state.nextId()));
			packet.put("type", type);
			packet.put("fromUserId", String.valueOf(from));
			packet.put(type.equals("group") ? "toGroupId" : "toUserId", r.str(type.equals("group") ? "toGroupId" : "toUserId"));
			packet.put("fromNickName", r.str("fromNickName", ""));
			packet.put("toNickName", r.str("toNickName", ""));
			packet.put("amount", amount.setScale(2).toPlainString());
			packet.put("count", count);
			packet.put("greeting", r.str("greeting", ""));
			packet.put("paid", false);
			service(server).packets.add(packet);
			throw new ApiError("unpaid", "支付未完成，订单" + packet.getString("id") + "未支付");
		});
		server.route("rp/records", r -> {
			String me = String.valueOf(rpUser(server, r));
			boolean sent = "sent".equals(r.str("kind"));
			List<JSONObject> records = new ArrayList<>();
			for (JSONObject p : service(server).packets) {
				if (sent ? me.equals(p.getString("fromUserId")) : me.equals(p.getString("toUserId")) && p.getBooleanValue("paid")) {
					records.add(p);
				}
			}
			JSONObject result = new JSONObject();
			result.put("records", records);
			return result;
		});
		server.route("rp/change", r -> {
			String me = String.valueOf(rpUser(server, r));
			BigDecimal balance = new BigDecimal("0.00");
			for (JSONObject p : service(server).packets) {
				if (me.equals(p.getString("toUserId")) && p.getBooleanValue("paid")) {
					balance = balance.add(new BigDecimal(p.getString("amount")));
				}
			}
			JSONObject result = new JSONObject();
			result.put("balance", balance.toPlainString());
			return result;
		});
		server.route("rp/errorlog", r -> {
			JSONObject log = new JSONObject();
			for (String name : new String[] { "key", "module", "timestamp", "body", "userId" }) {
				log.put(name, r.str(name, ""));
			}
			service(server).errorLogs.add(log);
			return service(server).errorLogs.size();
		});
	}

	private static long rpUser(ApiServer server, Request r) {
		Long id = service(server).tokens.get(r.str("token", ""));
		if (id == null) {
			throw new ApiError("-100", "红包令牌无效，请重新获取");
		}
		return id;
	}

	private static BigDecimal positive(String value, String name) {
		try {
			BigDecimal number = new BigDecimal(value);
			if (number.signum() > 0 && number.scale() <= 2) {
				return number;
			}
		} catch (NumberFormatException e) {
			// refused below
		}
		throw new ApiError("-1", name + "不正确");
	}
}
