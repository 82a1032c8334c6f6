/*
 * Robolectric tests for the seller's record lists: withdrawals, settlements awaiting payout, and
 * account details with three tabs. Each test seeds seller.shop, builds the screen, and waits for
 * the asynchronous pages. Rows are read through the Seller count and rows helpers. Lists load 15
 * rows per page; a footer row loads the next page, and a pull-down reloads the first page. The
 * helpers at the end find a tab's list through its fragment tag and simulate a pull-down drag.
 */
package com.quadavio.stbl.act.home.seller;

import static com.quadavio.stbl.act.home.seller.Seller.count;
import static com.quadavio.stbl.act.home.seller.Seller.rows;
import static com.quadavio.stbl.act.home.seller.Seller.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TabHost;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.util.DateUtil;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.widget.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.SellerRoutes;

@RunWith(RobolectricTestRunner.class)
public class SellerRecordsTest {
	private final Seller seller = new Seller();

	@Test
	public void withdrawalsComeInPagesAndRefresh() {
		// Sixteen records with amounts 1 to 16 leave exactly one record for the second page.
		for (int i = 1; i <= 16; i++) {
			seller.shop.withdrawals.add(SellerRoutes.record("提现" + i, i));
		}
		// Every row's time is checked against the first record's createtime, so all records must
		// format to the same time.
		long now = seller.shop.withdrawals.get(0).getLongValue("createtime");
		SellerHaveWithDrawalAct act = Robolectric.buildActivity(SellerHaveWithDrawalAct.class).setup().get();
		XListView list = (XListView) act.findViewById(R.id.lv_account);
		TestApi.await(() -> count(list) == 15);
		// The newest record comes first, and amounts are shown with two decimals plus 元, so 16
		// becomes "16.00元".
		assertTrue(rows(list).startsWith("提现16|" + DateUtil.formatTime(now) + "|16.00元\n提现15|"));

		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		TestApi.await(() -> count(list) == 16);
		assertTrue(rows(list).endsWith("提现1|" + DateUtil.formatTime(now) + "|1.00元\n"));

		// A refresh reloads only the first page: 提现17 is now on top and the count drops back from
		// 16 to 15.
		seller.shop.withdrawals.add(SellerRoutes.record("提现17", 17));
		pullDown(list);
		TestApi.await(() -> rows(list).startsWith("提现17|"));
		assertEquals(15, count(list));
	}

	@Test
	public void settlementListsTheRecordsAwaitingIt() {
		seller.shop.unsettled.add(SellerRoutes.record("订单收入", 20.5));
		long now = seller.shop.unsettled.get(0).getLongValue("createtime");
		SellerTheSettlementAct act = Robolectric.buildActivity(SellerTheSettlementAct.class).setup().get();
		XListView list = (XListView) act.findViewById(R.id.lv_account);
		TestApi.await(() -> count(list) == 1);
		// Settlement rows use formatDateTime rather than formatTime, and 20.5 is shown as
		// "20.50元".
		assertEquals("订单收入|" + DateUtil.formatDateTime(now) + "|20.50元\n", rows(list));
		assertEquals(0, list.getChildAt(0).getHeight()); // the hidden 正在刷新… header takes no room
	}

	@Test
	public void settlementAsksAgainForAPageThatFailed() {
		for (int i = 1; i <= 16; i++) {
			seller.shop.unsettled.add(SellerRoutes.record("订单收入" + i, i));
		}
		SellerTheSettlementAct act = Robolectric.buildActivity(SellerTheSettlementAct.class).setup().get();
		XListView list = (XListView) act.findViewById(R.id.lv_account);
		TestApi.await(() -> count(list) == 15);
		// The footer view is taken once so that the same view can be clicked twice and its text
		// read in between.
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// Blanking the stored access token makes the second-page request fail; the footer must
		// then return to its 加载更多 text, and a retry with the token restored must load the
		// sixteenth row.
		SharedPreferences session = act.getSharedPreferences("login_session", 0);
		String token = session.getString("accesstoken", "");
		session.edit().putString("accesstoken", "").commit(); // the session lapses: the second page fails
		more.performClick();
		TestApi.await(() -> "加载更多".equals(text(more)));
		session.edit().putString("accesstoken", token).commit();
		more.performClick();
		TestApi.await(() -> count(list) == 16);
	}

	@Test
	public void accountDetailsListEachKindInItsTab() {
		seller.shop.account.add(SellerRoutes.record("订单收入", 20));
		seller.shop.account.add(SellerRoutes.record("提现", -10));
		SellerAccountAct act = Robolectric.buildActivity(SellerAccountAct.class).setup().get();
		TabHost tabs = (TabHost) act.findViewById(android.R.id.tabhost);
		// Tab 0 lists everything newest first, tab 1 only income and tab 2 only withdrawals; the
		// replaceAll keeps each row's first field followed by a comma.
		String[] expected = { "提现,订单收入,", "订单收入,", "提现," };
		for (int i = 0; i < 3; i++) {
			tabs.setCurrentTab(i);
			// FragmentPagerAdapter tags its fragments as "android:switcher:", the pager id and the
			// position.
			String tag = "android:switcher:" + R.id.pager + ":" + i;
			TestApi.await(() -> list(act, tag) != null && count(list(act, tag)) > 0);
			assertEquals(expected[i], rows(list(act, tag)).replaceAll("\\|[^\n]*\n", ","));
		}
		// The indicator under the tabs ends under the third one.
		Animation slide = act.findViewById(R.id.line_scroll).getAnimation();
		Transformation t = new Transformation();
		// Sampling the animation at 0 and again at 1000 ms moves its transformation to the end of
		// the slide.
		slide.getTransformation(0, t);
		slide.getTransformation(1000, t);
		float[] values = new float[9];
		t.getMatrix().getValues(values);
		// The end translation must be two thirds of the screen width, which is where the third tab
		// starts, give or take half a pixel.
		assertEquals(ScreenUtil.getScreenWidth(act) / 3 * 2, values[Matrix.MTRANS_X], 0.5);
	}

	private static XListView list(SellerAccountAct act, String tag) {
		Fragment page = act.getSupportFragmentManager().findFragmentByTag(tag);
		// Returns null until the fragment exists and its view is inflated, which is why callers
		// wait.
		return page == null || page.getView() == null ? null : (XListView) page.getView().findViewById(R.id.lv_account);
	}

	/**
	 * Drags from y 5 down to y 300, which is far enough for the list to start a refresh.
	 */
	private static void pullDown(View list) {
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 10, 300, 0));
	}
}
