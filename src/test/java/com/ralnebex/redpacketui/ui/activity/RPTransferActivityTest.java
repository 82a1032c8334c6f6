/*
 * Checks the transfer screen. With a packet info extra it shows the transfer fragment, names the
 * receiver and sends a transfer that the test server answers as unpaid. Without the extra,
 * building the activity throws.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketui.ui.fragment.TransferFragment;

import apiserver.ApiServer;
import apiserver.RedPacketRoutes;

@RunWith(RobolectricTestRunner.class)
public class RPTransferActivityTest {

	@Test
	public void transferToTheReceiverIsAnsweredUnpaid() {
		ApiServer server = TestApi.server();
		TestApi.signIn(RuntimeEnvironment.getApplication(), server.state.addUser("13800000002", "secret", "小明"));
		// Only the receiver's id and nickname are set, and the heading reads the nickname.
		RedPacketInfo info = new RedPacketInfo();
		info.toUserId = "30";
		info.toNickName = "小红";
		RPTransferActivity activity = Robolectric.buildActivity(RPTransferActivity.class,
				new Intent().putExtra("red_packet_info", info)).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.transfer_fragment_container) instanceof TransferFragment);
		assertEquals("转账给 小红", ((TextView) activity.findViewById(R.id.tv_money_to)).getText().toString());
		((TextView) activity.findViewById(R.id.et_money_amount)).setText("100");
		activity.findViewById(R.id.btn_money_send).performClick();
		// The latest toast may still be null while the request runs, so it is checked for null
		// before calling contains.
		TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("未支付"));
		JSONObject packet = RedPacketRoutes.service(server).packets.get(0);
		// The stored packet is of type transfer, and the typed 100 becomes 100.00.
		assertEquals("transfer", packet.getString("type"));
		assertEquals("100.00", packet.getString("amount"));
		assertEquals("30", packet.getString("toUserId"));
	}

	@Test
	public void withoutThePacketInfoTheScreenRefusesToOpen() {
		// setup() runs the activity's lifecycle, where the missing extra makes it throw;
		// assertThrows catches the exception so its message can be checked.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
				() -> Robolectric.buildActivity(RPTransferActivity.class, new Intent()).setup());
		assertEquals("RedPacketInfo can not be null", e.getMessage());
	}
}
