/*
 * Robolectric tests for the seller income screen and the withdrawal screen, run against the test
 * API server that the Seller fixture holds. Each test first seeds seller.shop with a balance,
 * record lists and a pay password, then builds the activity. Replies arrive asynchronously, so the
 * tests wait with TestApi.await before reading shown text, started intents, toasts or the shop
 * state. The pay helper keeps the order a withdrawal needs: tap confirm, type into the password
 * dialog, press its positive button, then idle the main looper so posted work runs.
 */
package com.quadavio.stbl.act.home.seller;

import static com.quadavio.stbl.act.home.seller.Seller.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.model.BankCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.SellerRoutes;

@RunWith(RobolectricTestRunner.class)
public class SellerIncomeTest {
	/**
	 * JUnit builds a new test instance for every test method, so each test gets its own Seller and
	 * shop.
	 */
	private final Seller seller = new Seller();

	@Test
	public void incomeShowsTheWalletAndChecksTheCardBeforeWithdrawing() {
		// The shop is seeded before the activity is built so that its first wallet request already
		// sees these values.
		seller.shop.canout = 1234.56;
		seller.shop.unsettled.add(SellerRoutes.record("订单收入", 20));
		seller.shop.withdrawals.add(SellerRoutes.record("提现到招商银行", 100));
		SellerIncomeAct act = Robolectric.buildActivity(SellerIncomeAct.class).setup().get();
		// The wallet reply is asynchronous; reading the fields before the money text is filled
		// would see empty views.
		TestApi.await(() -> text(act, R.id.tv_money).length() > 0);
		// The balance is shown with a thousands separator (1234.56 becomes "1,234.56"); the totals
		// use two decimals, so 20 becomes "20.00".
		assertEquals("1,234.56", text(act, R.id.tv_money));
		assertEquals("20.00", text(act, R.id.tv_the_settlement_total));
		assertEquals("100.00", text(act, R.id.tv_have_withdrawal_total));
		ShadowActivity shadow = shadowOf(act);
		// The two arrays are parallel: clicking rows[i] must start screens[i].
		int[] rows = { R.id.rl_the_settlement, R.id.rl_have_withdrawal, R.id.rl_payment_details };
		Class<?>[] screens = { SellerTheSettlementAct.class, SellerHaveWithDrawalAct.class, SellerAccountAct.class };
		for (int i = 0; i < rows.length; i++) {
			act.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		}

		// No card yet: the prompt leads to binding one.
		act.findViewById(R.id.rl_can_out_amount).performClick();
		// With no card bound, the card lookup reply opens a dialog, so the test waits until it is
		// showing.
		TestApi.await(() -> act.dialog != null && act.dialog.isShowing());
		act.dialog.findViewById(R.id.window_ok).performClick();
		assertEquals(SellerBindingBankAct.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// Once a card is bound, the same row opens the withdrawal screen instead and passes the
		// card as the "card" extra.
		seller.bindCard();
		act.findViewById(R.id.rl_can_out_amount).performClick();
		TestApi.await(() -> shadow.peekNextStartedActivity() != null);
		Intent withdraw = shadow.getNextStartedActivity();
		assertEquals(SellerWithdrawlAct.class.getName(), withdraw.getComponent().getClassName());
		assertEquals("6225880012345678", ((BankCardInfo) withdraw.getSerializableExtra("card")).getBankcardno());
		act.findViewById(R.id.rl_my_debit_card).performClick();
		TestApi.await(() -> shadow.peekNextStartedActivity() != null);
		Intent card = shadow.getNextStartedActivity();
		assertEquals(SellerMyBindBankCardAct.class.getName(), card.getComponent().getClassName());
		assertEquals(7, ((BankCardInfo) card.getSerializableExtra("card")).getId());
	}

	@Test
	public void withdrawalChecksTheAmountAndThePayPassword() {
		seller.shop.canout = 500;
		seller.shop.payPassword = "123456";
		// bindCard returns the bound card as a JSON object; it is converted to BankCardInfo and
		// passed straight in the intent, as the income screen does.
		BankCardInfo card = seller.bindCard().toJavaObject(BankCardInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerWithdrawlAct.class).putExtra("card", card);
		SellerWithdrawlAct act = Robolectric.buildActivity(SellerWithdrawlAct.class, intent).setup().get();
		// The card number is masked except for its last four digits, so "…5678" stays visible.
		assertEquals("招商银行 张三 ************5678",
				text(act, R.id.tv_card_name) + " " + text(act, R.id.tv_real_name) + " " + text(act, R.id.tv_card_no));
		// maxAmount is filled from a server reply, and the daily limit text below depends on it.
		TestApi.await(() -> act.maxAmount > 0);
		EditText amount = (EditText) act.findViewById(R.id.et_withdrawal_money);
		assertEquals("最低提现10元", amount.getHint().toString());
		assertEquals("本日最大可提现：5000元", text(act, R.id.tv_today_max_withdrawal));

		// Each pair is an input and the toast it must produce: empty, malformed, below the minimum
		// of 10, and above the daily limit of 5000.
		String[][] refused = { { "", "请输入金额" }, { "1.2.3", "请输入正确的金额" }, { "5", "提现金额不能小于：10" },
				{ "6000", "本日最大额度：5000" } };
		for (String[] r : refused) {
			amount.setText(r[0]);
			act.findViewById(R.id.btn_withdrawal_confirm).performClick();
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
		}

		// 50 lies inside 10..5000 and under the 500 balance, so only the password decides the
		// outcome.
		amount.setText("50");
		pay(act, "654321");
		TestApi.await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password must leave the balance untouched.
		assertEquals(500, seller.shop.canout, 0.001);

		pay(act, "123456");
		// While the request runs, the latest alert is a ProgressDialog; waiting until it is not
		// means the result dialog has replaced it.
		TestApi.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提现申请成功！", shadowOf(done).getMessage().toString());
		// 500 minus the 50 withdrawn leaves 450, and the new withdrawal record carries the bank's
		// remark.
		assertEquals(450, seller.shop.canout, 0.001);
		assertEquals("提现到招商银行", seller.shop.withdrawals.get(0).getString("remark"));
		// Pressing OK on the result dialog and idling the looper finishes the screen.
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void withdrawalWithoutACardSendsNothing() {
		seller.shop.canout = 500;
		seller.shop.payPassword = "123456";
		// No intent extra means no card, so the screen has no card to withdraw to.
		SellerWithdrawlAct act = Robolectric.buildActivity(SellerWithdrawlAct.class).setup().get();
		TestApi.await(() -> act.maxAmount > 0);
		((EditText) act.findViewById(R.id.et_withdrawal_money)).setText("50");
		pay(act, "123456");
		assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
		// The balance stays at 500, showing that no withdrawal took effect.
		assertEquals(500, seller.shop.canout, 0.001);
	}

	/** Taps withdraw and answers the pay-password dialog. */
	private static void pay(SellerWithdrawlAct act, String password) {
		act.findViewById(R.id.btn_withdrawal_confirm).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(password);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted, so the caller can check toasts and
		// dialogs right away.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
