/*
 * A Robolectric test of the seller orders screen. It seeds orders in several states, opens the
 * screen on the waiting-for-delivery sub-tab, and checks the first page and the next one. It then
 * switches the radio tabs and checks that each list shows only its state, and finally taps the
 * back button. The list helper finds the list inside whichever fragment child is visible, because
 * every tab has its own list.
 */
package com.quadavio.stbl.act.home.seller;

import static com.quadavio.stbl.act.home.seller.Seller.count;
import static com.quadavio.stbl.act.home.seller.Seller.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.SellerRoutes;

@RunWith(RobolectricTestRunner.class)
public class SellerOrderActTest {
	private final Seller seller = new Seller();

	@Test
	public void tabsListTheOrdersOfTheirStates() {
		String[] goods = { "苹果", "桃", "梨", "枣", "瓜" };
		for (int i = 0; i < goods.length; i++) {
			// The five goods get states 1 to 5 and prices 10 to 50, so 苹果 is the only one of them
			// in state 1.
			SellerRoutes.addOrder(seller.server.state, seller.user.id, goods[i], 10 * (i + 1), i + 1);
		}
		// Fifteen newer state-1 orders fill exactly one page, which pushes 苹果 onto the second
		// page.
		for (int i = 0; i < 15; i++) {
			SellerRoutes.addOrder(seller.server.state, seller.user.id, "橙" + i, 1, 1);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderAct.class)
				.putExtra(SellerOrderAct.EXTRA_TAB_INDEX, 0).putExtra(SellerOrderAct.EXTRA_SUB_TAB_INDEX, 1);
		SellerOrderAct act = Robolectric.buildActivity(SellerOrderAct.class, intent).setup().get();
		// Waiting for delivery: the newest 15 first, then the page after the last one shown.
		TestApi.await(() -> list(act) != null && count(list(act)) == 15);
		assertTrue(rows(list(act)).startsWith("橙14|待发货 "));
		XListView list = list(act);
		// The adapter's last row is the load-more footer; clicking it fetches the next page, which
		// brings the count from 15 to 16.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestApi.await(() -> count(list) == 16);
		// 苹果 must be the last row, shown with its price as ¥10.00.
		assertTrue(rows(list).matches("(?s).*\n苹果\\|待发货 [^|]*\\|¥10.00\n"));

		((RadioButton) act.findViewById(R.id.radio1)).setChecked(true);
		// Comparing against the old list makes sure the count is read from the newly shown tab.
		TestApi.await(() -> list(act) != list && count(list(act)) == 1);
		// 枣 was added with state 4 and is the only completed order; 瓜, with state 5, is the only
		// closed one.
		assertTrue(rows(list(act)).startsWith("枣|已完成 "));
		((RadioButton) act.findViewById(R.id.radio2)).setChecked(true);
		TestApi.await(() -> count(list(act)) == 1 && rows(list(act)).startsWith("瓜|已关闭 "));

		act.findViewById(R.id.top_left).performClick();
		assertTrue(act.isFinishing());
	}

	/** The list of the order tab shown now. */
	private static XListView list(Activity act) {
		View shown = null;
		ViewGroup frame = (ViewGroup) act.findViewById(R.id.lin_fragment);
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
				// If more than one child were visible, the last one would win; while no tab is
				// attached, the helper returns null.
				shown = frame.getChildAt(i);
			}
		}
		return shown == null ? null : (XListView) shown.findViewById(R.id.lv_account);
	}
}
