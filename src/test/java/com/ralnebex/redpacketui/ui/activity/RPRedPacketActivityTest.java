/*
 * Drives the send red packet screen for a single chat and for a group chat. open() picks the chat
 * type through the packet info extra, send() fills the three inputs and taps send, and the test
 * API server records each packet created. Before each test, signIn() makes a fresh server and user
 * and clears the SDK's stored login code.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.ui.fragment.GroupRedPacketFragment;
import com.ralnebex.redpacketui.ui.fragment.SingleRedPacketFragment;

import apiserver.ApiServer;
import apiserver.RedPacketRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class RPRedPacketActivityTest {
	private ApiServer server;
	private State.User me;

	@Before
	public void signIn() {
		server = TestApi.server();
		me = server.state.addUser("13800000001", "secret", "小明");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		// Clears any login code left in the SDK singleton, which would otherwise carry over from
		// an earlier test.
		SdkSettings.getInstance().setLoginCode(null);
	}

	@Test
	public void singlePacketIsPaidForAndAnsweredUnpaid() {
		RPRedPacketActivity activity = open(1);
		// Chat type 1 gives the single packet fragment.
		assertTrue(fragment(activity) instanceof SingleRedPacketFragment);
		assertEquals("发红包", text(activity, R.id.rp_title));
		TextView subTitle = (TextView) activity.findViewById(R.id.rp_sub_title);
		// The subtitle later shows a six-digit login code, and the pattern checks its form rather
		// than its value.
		TestApi.await(() -> subTitle.getText().toString().matches("登录码：\\d{6}"));
		assertEquals(View.VISIBLE, subTitle.getVisibility());

		// An empty amount is refused with a toast, and no packet is created for it, as the size
		// check below shows.
		send(activity, "", "", "恭喜发财");
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
		send(activity, "8.8", "", "恭喜发财");
		// Payment answers unpaid, so the screen shows a toast with the order id and stays open.
		TestApi.await(() -> ShadowToast.getTextOfLatestToast().contains("未支付"));
		List<JSONObject> packets = RedPacketRoutes.service(server).packets;
		assertEquals(1, packets.size());
		JSONObject packet = packets.get(0);
		assertEquals("支付未完成，订单" + packet.getString("id") + "未支付", ShadowToast.getTextOfLatestToast());
		// The amount typed as 8.8 is stored with two decimals.
		assertEquals("8.80", packet.getString("amount"));
		// The receiver comes from toUserId in the info extra, and the sender is the signed-in
		// user.
		assertEquals("20", packet.getString("toUserId"));
		assertEquals(String.valueOf(me.id), packet.getString("fromUserId"));
		assertEquals("恭喜发财", packet.getString("greeting"));
		assertFalse(packet.getBooleanValue("paid"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void groupPacketNeedsACountHelpOpensTheFaqAndBackCloses() {
		// Chat type 2 gives the group fragment.
		RPRedPacketActivity activity = open(2);
		assertTrue(fragment(activity) instanceof GroupRedPacketFragment);
		assertEquals("发群红包", text(activity, R.id.rp_title));
		// In group mode an empty count is refused with its own toast.
		send(activity, "10", "", "");
		assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
		send(activity, "10", "3", "");
		TestApi.await(() -> RedPacketRoutes.service(server).packets.size() == 1);
		JSONObject packet = RedPacketRoutes.service(server).packets.get(0);
		// The group packet carries the count and the group id from the info extra.
		assertEquals(3, packet.getIntValue("count"));
		assertEquals("g1", packet.getString("toGroupId"));

		// The right title image opens the web screen with webview_from 1003, the same value the
		// web view test opens its question page with.
		activity.findViewById(R.id.rp_title_right_image).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RPWebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1003, next.getIntExtra("webview_from", 0));
		// The left title control finishes the screen.
		activity.findViewById(R.id.rp_title_left).performClick();
		assertTrue(activity.isFinishing());
	}

	private static RPRedPacketActivity open(int chatType) {
		RedPacketInfo info = new RedPacketInfo();
		info.chatType = chatType;
		info.toUserId = "20";
		info.toGroupId = "g1";
		info.toNickName = "小红";
		// The token extra is an empty TokenData, and only the packet info drives what these tests
		// check.
		Intent intent = new Intent().putExtra("red_packet_info", info).putExtra("token_data", new TokenData());
		return Robolectric.buildActivity(RPRedPacketActivity.class, intent).setup().get();
	}

	static Fragment fragment(RPRedPacketActivity activity) {
		// Returns whichever fragment currently fills the money container.
		return activity.getSupportFragmentManager().findFragmentById(R.id.money_fragment_container);
	}

	private static void send(RPRedPacketActivity activity, String amount, String count, String greeting) {
		((TextView) activity.findViewById(R.id.et_money_amount)).setText(amount);
		((TextView) activity.findViewById(R.id.et_money_count)).setText(count);
		((TextView) activity.findViewById(R.id.et_money_greeting)).setText(greeting);
		// All three fields are set on every call, so an empty string clears what an earlier call
		// left; for example, the second call sends amount 8.8 with an empty count.
		activity.findViewById(R.id.btn_money_send).performClick();
	}

	private static String text(RPRedPacketActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
