/*
 * Checks how the transfer detail screen lays out a sent transfer against a received one. open()
 * builds the screen from a packet info holding the direction, amount and time, plus a token extra.
 * A sent transfer shows a minus sign and its time but no change row. A received one shows a plus
 * sign and the change row, whose link passes the same extras on.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quadavio.stbl.R;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;

@RunWith(RobolectricTestRunner.class)
public class RPTransferDetailActivityTest {

	@Test
	public void sentTransferShowsMinusAndHidesTheChangeRow() {
		// No token is given for the sent case, and the screen must still open.
		RPTransferDetailActivity activity = open("SEND", "12.50", "2024-05-01 10:00", null);
		assertEquals("-", text(activity, R.id.tv_transfer_detail_add));
		assertEquals("12.50", text(activity, R.id.tv_transfer_detail_money));
		assertEquals(View.GONE, activity.findViewById(R.id.ll_transfer_detail_money).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_transfer_detail_time).getVisibility());
		assertEquals("2024-05-01 10:00", text(activity, R.id.tv_transfer_detail_time));
	}

	@Test
	public void receivedTransferOpensTheChangeScreenWithTheSameExtras() {
		// The time is given as 0, and the time row stays hidden for a received transfer.
		RPTransferDetailActivity activity = open("RECEIVE", "3.00", "0", new TokenData());
		assertEquals("+", text(activity, R.id.tv_transfer_detail_add));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_transfer_detail_money).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.ll_transfer_detail_time).getVisibility());
		activity.findViewById(R.id.tv_transfer_detail_change).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RPChangeActivity.class.getName(), next.getComponent().getClassName());
		// The change screen gets the same packet info, checked through its amount, and a token.
		assertEquals("3.00", ((RedPacketInfo) next.getParcelableExtra("red_packet_info")).moneyAmount);
		assertNotNull(next.getParcelableExtra("token_data"));
	}

	private static RPTransferDetailActivity open(String direction, String amount, String time, TokenData token) {
		RedPacketInfo info = new RedPacketInfo();
		info.transferDirection = direction;
		info.moneyAmount = amount;
		info.transferTime = time;
		// A null token is put in as a null extra.
		Intent intent = new Intent().putExtra("red_packet_info", info).putExtra("token_data", token);
		return Robolectric.buildActivity(RPTransferDetailActivity.class, intent).setup().get();
	}

	private static String text(RPTransferDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
