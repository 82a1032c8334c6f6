package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;

import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;
import apiserver.SellerRoutes;
import apiserver.State;

/** A seller signed in to the test server, and what its screens show. */
final class Seller {
	final ApiServer server = TestApi.server();
	final State.User user = server.state.addUser("13800000000", "secret", "小店");
	final SellerRoutes.Shop shop = SellerRoutes.shop(server.state, user.id);

	Seller() {
		TestApi.signIn(RuntimeEnvironment.getApplication(), user);
	}

	JSONObject bindCard() {
		return shop.card = new JSONObject().fluentPut("id", 7).fluentPut("bankname", "招商银行").fluentPut("realname", "张三")
				.fluentPut("bankcardno", "6225880012345678");
	}

	static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** Each row of a list (its header left out) as "remark|time|money". */
	static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(text(row.findViewById(R.id.tv_remark))).append('|').append(text(row.findViewById(R.id.tv_createtime)))
					.append('|').append(text(row.findViewById(R.id.tv_money))).append('\n');
		}
		return rows.toString();
	}

	/** Counts the rows of a list, its header and its "加载更多" row left out. */
	static int count(ListView list) {
		return list.getAdapter().getCount() - 2;
	}
}
