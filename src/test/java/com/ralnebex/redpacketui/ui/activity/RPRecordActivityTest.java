/*
 * Drives the red packet record screen against the test API server. The received list loads first,
 * a popup menu in the title bar swaps in the sent list and back again, and recreating the screen
 * must not stack a second list. Packets are seeded into the service's packet list with packet()
 * and read back as one-line strings from the list view.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.ralnebex.redpacketui.ui.fragment.ReceivedRecordFragment;
import com.ralnebex.redpacketui.ui.fragment.SentRecordFragment;

import apiserver.ApiServer;
import apiserver.RedPacketRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class RPRecordActivityTest {

	@Test
	public void receivedRecordsFirstThenTheMenuSwitchesToSent() {
		ApiServer server = TestApi.server();
		State.User me = server.state.addUser("13800000003", "secret", "小明");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		RedPacketRoutes.Service service = RedPacketRoutes.service(server);
		// Of the three packets, two are addressed to the signed-in user and one was sent by them.
		service.packets.add(packet("1", "40", String.valueOf(me.id), "小红", "5.00"));
		service.packets.add(packet("2", String.valueOf(me.id), "41", "小明", "7.00"));
		service.packets.add(packet("3", "42", String.valueOf(me.id), "小刚", "9.00"));
		// Only packet 1 is marked paid, and the received list shows a single row, so the unpaid
		// packet 3 is left out.
		service.markPaid("1");
		// Serves a one-byte file so the avatar extra points at a real address on the server.
		String avatar = server.serveFile("head/me.png", new byte[] { 1 });

		RPRecordActivity activity = Robolectric.buildActivity(RPRecordActivity.class,
				new Intent().putExtra("user_name", "小明").putExtra("user_to_avatar", avatar)).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.record_fragment_container) instanceof ReceivedRecordFragment);
		// The list is filled once the progress bar is gone.
		TestApi.await(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		ListView list = (ListView) activity.findViewById(R.id.lv_records);
		assertEquals(1, list.getCount());
		// A received row shows the sender's nickname and the amount, each followed by two spaces.
		assertEquals("小红  5.00  ", list.getItemAtPosition(0));
		assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_record_user)).getText().toString());

		// The right text in the title bar opens the record menu.
		activity.findViewById(R.id.rp_title_right_text).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tv_choose_send).performClick();
		assertEquals("发出的红包", ((TextView) activity.findViewById(R.id.rp_title)).getText().toString());
		// The fragment swap and the sent list load are both asynchronous, so they are awaited
		// together.
		TestApi.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.record_fragment_container) instanceof SentRecordFragment
				&& ((ListView) activity.findViewById(R.id.lv_records)).getCount() == 1);
		// A sent row shows the receiver, taken from toNickName (which packet() fills with the
		// receiver id), then the amount and the unpaid mark.
		assertEquals("41  7.00    未支付", ((ListView) activity.findViewById(R.id.lv_records)).getItemAtPosition(0));

		activity.findViewById(R.id.rp_title_right_text).performClick();
		// The same popup window is used again for the second opening.
		menu.getContentView().findViewById(R.id.tv_choose_received).performClick();
		assertEquals("收到的红包", ((TextView) activity.findViewById(R.id.rp_title)).getText().toString());
	}

	@Test
	public void recreatedScreenKeepsOneRecordsList() {
		TestApi.signIn(RuntimeEnvironment.getApplication(), TestApi.server().state.addUser("13800000004", "secret", "小华"));
		ActivityController<RPRecordActivity> controller = Robolectric.buildActivity(RPRecordActivity.class, new Intent()).setup();
		// Recreation restores the saved fragment, and the container must still hold one child
		// rather than a restored list plus a new one.
		controller.recreate();
		ViewGroup container = (ViewGroup) controller.get().findViewById(R.id.record_fragment_container);
		assertEquals(1, container.getChildCount());
	}

	private static JSONObject packet(String id, String from, String to, String fromNick, String amount) {
		JSONObject p = new JSONObject();
		p.put("id", id);
		p.put("fromUserId", from);
		p.put("toUserId", to);
		p.put("fromNickName", fromNick);
		// toNickName reuses the receiver id, so sent rows show that id.
		p.put("toNickName", to);
		p.put("amount", amount);
		p.put("greeting", "");
		// Every packet starts unpaid until markPaid changes it on the server.
		p.put("paid", false);
		return p;
	}
}
