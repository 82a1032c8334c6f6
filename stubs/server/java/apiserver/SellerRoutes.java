/*
 * Part of the API server stand-in (see ApiServer): the seller paths: the seller center. Each
 * seller has a wallet (withdrawable balance, records awaiting settlement, withdrawals, account
 * records), a pay password, a bound card and the orders of its shop. The payout of a withdrawal
 * goes through a payment service that is not rebuilt: the withdrawal is recorded and the balance
 * falls, nothing is paid out.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class SellerRoutes {
	/** The withdrawal limits in yuan: the least one withdrawal, the most a day. */
	static final int MIN_WITHDRAWAL = 10;
	static final int MAX_WITHDRAWAL_A_DAY = 5000;
	/** The colour of each bank's logo, by bank code from 1. */
	static final int[] LOGO_COLORS = { 0xD32F2F, 0x388E3C, 0xF57C00, 0x1976D2, 0x7B1FA2 };

	/** One seller's money, card and orders. */
	public static class Shop {
		public double canout;
		/** Set only by a test's own call; without it no withdrawal passes. */
		public String payPassword;
		public JSONObject card;
		/** Records {remark, createtime, amount}, oldest first. */
		public final List<JSONObject> unsettled = new ArrayList<>();
		public final List<JSONObject> withdrawals = new ArrayList<>();
		/** Income (amount above 0) and expense (below 0). */
		public final List<JSONObject> account = new ArrayList<>();
		/** Orders {orderid, goodsname, amount, state, createtime}: state 1 waits for delivery, 2 sent, 3 after-sale, 4 done, 5 closed. */
		public final List<JSONObject> orders = new ArrayList<>();
	}

	static class Sellers {
		final Map<Long, Shop> shops = new HashMap<>();
		final JSONArray banks = new JSONArray();

		Sellers() {
			String[] names = { "中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "招商银行" };
			for (int i = 0; i < names.length; i++) {
				banks.add(new JSONObject().fluentPut("bankcode", i + 1).fluentPut("bankname", names[i]));
			}
		}
	}

	public static Shop shop(State state, long userId) {
		return state.area("seller", Sellers::new).shops.computeIfAbsent(userId, k -> new Shop());
	}

	/** The banks, each with the URL of its logo (a square of its colour), which the server serves. */
	public static JSONArray banks(ApiServer server) throws IOException {
		JSONArray banks = server.state.area("seller", Sellers::new).banks;
		for (Object b : banks) {
			JSONObject bank = (JSONObject) b;
			if (bank.getString("bankimgurl") == null) {
				int[] pixels = new int[48 * 48];
				Arrays.fill(pixels, LOGO_COLORS[bank.getIntValue("bankcode") - 1]);
				BufferedImage logo = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				logo.setRGB(0, 0, 48, 48, pixels, 0, 48);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(logo, "png", png);
				bank.put("bankimgurl", server.serveFile("seller/bank/" + bank.getString("bankcode") + ".png", png.toByteArray()));
			}
		}
		return banks;
	}

	public static JSONObject record(String remark, double amount) {
		return new JSONObject().fluentPut("remark", remark).fluentPut("amount", amount)
				.fluentPut("createtime", System.currentTimeMillis());
	}

	public static JSONObject addOrder(State state, long shopId, String goodsname, double amount, int orderState) {
		JSONObject order = record(null, amount).fluentPut("orderid", state.nextId()).fluentPut("goodsname", goodsname)
				.fluentPut("state", orderState);
		shop(state, shopId).orders.add(order);
		return order;
	}

	static void register(ApiServer server) {
		State state = server.state;
		server.route("common/dic/query", r -> new JSONObject().fluentPut("mall", new JSONObject().fluentPut("sellerwithdraw",
				new JSONObject().fluentPut("min", MIN_WITHDRAWAL).fluentPut("max", MAX_WITHDRAWAL_A_DAY))));
		server.route("seller/wallet/get", r -> {
			Shop shop = shop(state, r.user().id);
			return new JSONObject().fluentPut("canoutamount", shop.canout).fluentPut("unsettledamount", sum(shop.unsettled))
					.fluentPut("outedamount", sum(shop.withdrawals));
		});
		server.route("seller/order/count", r -> {
			List<JSONObject> orders = shop(state, r.lng("shopid", r.user().id)).orders;
			return new JSONObject().fluentPut("waitsendcount", count(orders, o -> o.getIntValue("state") == 1))
					.fluentPut("aftersalecount", count(orders, o -> o.getIntValue("state") == 3));
		});
		server.route("seller/order/show", r -> {
			int total = r.integer("totalquerytype", 0);
			int query = r.integer("querytype", 0);
			long lastId = r.lng("lastid", 0);
			List<JSONObject> page = new ArrayList<>();
			List<JSONObject> orders = shop(state, r.user().id).orders;
			for (int i = orders.size() - 1; i >= 0 && page.size() < r.integer("count", 15); i--) {
				JSONObject order = orders.get(i);
				int s = order.getIntValue("state");
				boolean wanted = total == 0 ? (query == 0 ? s <= 3 : s == query) : s == total + 3;
				if (wanted && (lastId == 0 || order.getLongValue("orderid") < lastId)) {
					page.add(order);
				}
			}
			return page;
		});
		server.route("seller/withdraw/log/query", r -> page(shop(state, r.user().id).withdrawals, r, o -> true));
		server.route("seller/wallet/unsettledlog/query", r -> page(shop(state, r.user().id).unsettled, r, o -> true));
		server.route("seller/wallet/log/query", r -> {
			int type = r.integer("type", 2);
			return page(shop(state, r.user().id).account, r,
					o -> type == 2 || (type == 0) == (o.getDoubleValue("amount") > 0));
		});
		server.route("seller/card/query", r -> banks(server));
		server.route("seller/card/get", r -> shop(state, r.user().id).card);
		server.route("seller/card/binding", r -> bind(server, r));
		server.route("seller/card/add", r -> bind(server, r));
		server.route("seller/withdraw/apply", r -> {
			Shop shop = shop(state, r.user().id);
			if (shop.card == null || shop.card.getLongValue("id") != r.lng("bankcardid")) {
				throw new ApiError("-2001", "请先绑定银行卡");
			}
			if (shop.payPassword == null || !shop.payPassword.equals(r.str("pwd", null))) {
				throw new ApiError("-2002", "支付密码错误");
			}
			double amount = Math.round(Double.parseDouble(r.str("amount")) * 100) / 100.0;
			LocalDate today = LocalDate.now();
			double todays = 0;
			for (JSONObject w : shop.withdrawals) {
				if (Instant.ofEpochMilli(w.getLongValue("createtime")).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
					todays += w.getDoubleValue("amount");
				}
			}
			if (amount < MIN_WITHDRAWAL) {
				throw new ApiError("-2003", "提现金额不能小于：" + MIN_WITHDRAWAL);
			}
			if (todays + amount > MAX_WITHDRAWAL_A_DAY) {
				throw new ApiError("-2004", "本日最大额度：" + MAX_WITHDRAWAL_A_DAY);
			}
			if (amount > shop.canout) {
				throw new ApiError("-2005", "可提现金额不足");
			}
			shop.canout = Math.round((shop.canout - amount) * 100) / 100.0;
			JSONObject withdrawal = record("提现到" + shop.card.getString("bankname"), amount);
			shop.withdrawals.add(withdrawal);
			shop.account.add(record("提现", -amount));
			return withdrawal;
		});
	}

	/** Binds the card of the request (bank code as bankbin), with its bank's logo, in place of the seller's old one. */
	private static JSONObject bind(ApiServer server, Request r) throws IOException {
		State state = server.state;
		JSONObject bank = null;
		for (Object b : banks(server)) {
			if (String.valueOf(((JSONObject) b).get("bankcode")).equals(r.str("bankbin", ""))) {
				bank = (JSONObject) b;
			}
		}
		String cardNo = r.str("bankcardno", "").trim();
		String identity = r.str("identityno", "").trim();
		if (bank == null) {
			throw new ApiError("-2101", "请选择开户银行");
		}
		if (!cardNo.matches("\\d{12,19}")) {
			throw new ApiError("-2102", "请输入真实的银行卡号码");
		}
		if (r.str("realname", "").trim().isEmpty()) {
			throw new ApiError("-2103", "请输入持卡人的真实姓名");
		}
		if (!identity.matches("\\d{17}[\\dXx]|\\d{15}")) {
			throw new ApiError("-2104", "请输入正确的持卡人身份证");
		}
		JSONObject card = new JSONObject().fluentPut("id", state.nextId()).fluentPut("bankname", bank.getString("bankname"))
				.fluentPut("bankimgurl", bank.getString("bankimgurl")).fluentPut("realname", r.str("realname").trim())
				.fluentPut("bankcardno", cardNo);
		shop(state, r.user().id).card = card;
		return card;
	}

	/** The page ("page" from 1, "count" a page) of the records that pass, newest first. */
	private static List<JSONObject> page(List<JSONObject> records, Request r, Predicate<JSONObject> pass) {
		List<JSONObject> all = new ArrayList<>();
		for (int i = records.size() - 1; i >= 0; i--) {
			if (pass.test(records.get(i))) {
				all.add(records.get(i));
			}
		}
		int count = r.integer("count", 15);
		int from = Math.min(all.size(), (r.integer("page", 1) - 1) * count);
		return all.subList(from, Math.min(all.size(), from + count));
	}

	private static double sum(List<JSONObject> records) {
		double sum = 0;
		for (JSONObject record : records) {
			sum += record.getDoubleValue("amount");
		}
		return Math.round(sum * 100) / 100.0;
	}

	private static int count(List<JSONObject> records, Predicate<JSONObject> pass) {
		int n = 0;
		for (JSONObject record : records) {
			if (pass.test(record)) {
				n++;
			}
		}
		return n;
	}
}
