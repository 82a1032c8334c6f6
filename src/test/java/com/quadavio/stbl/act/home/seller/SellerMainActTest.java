/*
 * A Robolectric test of the seller home screen. It seeds the wallet and three orders, waits for
 * the asynchronous replies, and checks the money and order counts. It then feeds a null wallet
 * reply straight into onSuccess. Finally it taps each home button and checks the started screen
 * and the sub-tab extra sent to the orders screen.
 */
package com.quadavio.stbl.act.home.seller;

import static com.quadavio.stbl.act.home.seller.Seller.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import apiserver.SellerRoutes;

@RunWith(RobolectricTestRunner.class)
public class SellerMainActTest {
	private final Seller seller = new Seller();

	@Test
	public void homeShowsTheMoneyAndOrderCountsAndOpensEachPart() {
		seller.shop.canout = 1234.56;
		// The last argument is the order state; the two orders in state 1 give the send count of
		// "2".
		SellerRoutes.addOrder(seller.server.state, seller.user.id, "苹果", 10, 1);
		SellerRoutes.addOrder(seller.server.state, seller.user.id, "梨", 20, 1);
		SellerRoutes.addOrder(seller.server.state, seller.user.id, "桃", 30, 2);
		SellerMainAct act = Robolectric.buildActivity(SellerMainAct.class).setup().get();
		// The wallet and the order counts come from separate replies, so the test waits for both.
		TestApi.await(() -> text(act, R.id.tv_price).length() > 0 && act.tvSendCount.getVisibility() == View.VISIBLE);
		assertEquals("¥1,234.56", text(act, R.id.tv_price));
		assertEquals("2", text(act, R.id.tv_send_count));
		assertEquals(View.GONE, act.tvReturnCount.getVisibility());
		// A wallet reply whose result is null leaves the amount shown.
		act.onSuccess("/seller/wallet/get", "null", null);
		assertEquals("¥1,234.56", text(act, R.id.tv_price));

		ShadowActivity shadow = shadowOf(act);
		int[] buttons = { R.id.btn_shouru, R.id.btn_dingdan, R.id.btn_shangpin, R.id.btn_addgoods, R.id.btn_waitForDeliver,
				R.id.btn_returning };
		Class<?>[] screens = { SellerIncomeAct.class, SellerOrderAct.class, SellerGoodsMngAct.class, SellerAddGoodsAct.class,
				SellerOrderAct.class, SellerOrderAct.class };
		// A -1 means no sub-tab extra is expected, since -1 is also the default passed to
		// getIntExtra; the two order shortcuts pass tabs 1 and 3.
		int[] subTabs = { -1, -1, -1, -1, 1, 3 };
		for (int i = 0; i < buttons.length; i++) {
			act.findViewById(buttons[i]).performClick();
			Intent next = shadow.getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(subTabs[i], next.getIntExtra(SellerOrderAct.EXTRA_SUB_TAB_INDEX, -1));
		}
	}
}
