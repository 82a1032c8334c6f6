/*
 * Checks the bank card screens against the test server through a Seller fixture: binding a card,
 * showing the bound card, and confirming a card by phone. Each test gets a new Seller from the
 * field initializer, so each one starts with a new server, a new user and a signed-in session. A
 * test reads what the screen sent by looking at seller.shop.card, the card that the server holds
 * for the seller's shop.
 */
package com.quadavio.stbl.act.home.seller;

import static com.quadavio.stbl.act.home.seller.Seller.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.model.BankCardInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.SellerRoutes;

@RunWith(RobolectricTestRunner.class)
public class SellerCardTest {
	private final Seller seller = new Seller();

	@Test
	public void bindingRefusesEachMissingFieldThenBindsTheCard() throws Exception {
		// setup() runs the activity through create, start and resume, so its views and any load it
		// starts at launch are live.
		SellerBindingBankAct act = Robolectric.buildActivity(SellerBindingBankAct.class).setup().get();
		assertEquals("绑定银行卡", text(act, R.id.tv_title));
		// The bank list loads in the background, and choosing a bank before it arrives would leave
		// nothing to pick.
		TestApi.await(() -> act.bankCardTypes != null);
		// Each step fills in what the previous toast asked for, clicks bind, and expects the next
		// refusal. Steps 0 and 1 leave their first column empty because nothing is typed there.
		// Step 0 only clicks; step 1 picks the bank; steps 2 to 5 each type into fields[i - 1].
		String[][] steps = { { "", "请选择开户银行" }, { "", "请输入真实的银行卡号码" }, { "6225880012345678", "请输入持卡人的真实姓名" },
				{ "张三", "请输入正确的持卡人身份证" }, { "110101199001011234", "请再次输入银行卡号码" },
				{ "6225880012345679", "两次输入的银行卡号码不一致" } };
		// Entry 0 is never read, because step 1 picks from a dialog instead of typing, so the ids
		// for the typed steps line up with i - 1.
		int[] fields = { 0, R.id.et_bankcard_num, R.id.et_card_owner_name, R.id.et_identity_card, R.id.et_bankcard_num_confirm };
		for (int i = 0; i < steps.length; i++) {
			if (i == 1) {
				act.findViewById(R.id.tv_deposit_bank).performClick();
				// Picks the fifth bank in the list, which the next line checks is 招商银行.
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
				assertEquals("招商银行", text(act, R.id.tv_deposit_bank));
			} else if (i > 1) {
				((EditText) act.findViewById(fields[i - 1])).setText(steps[i][0]);
			}
			act.findViewById(R.id.btn_bind_bankcard).performClick();
			assertEquals(steps[i][1], ShadowToast.getTextOfLatestToast());
		}
		((EditText) act.findViewById(R.id.et_bankcard_num_confirm)).setText("6225880012345678");
		act.findViewById(R.id.btn_bind_bankcard).performClick();
		TestApi.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(act.isFinishing());
		assertEquals("招商银行", seller.shop.card.getString("bankname"));
		assertEquals("张三", seller.shop.card.getString("realname"));
		// The stored logo must be the one the server lists for the chosen bank at index 4.
		assertEquals(SellerRoutes.banks(seller.server).getJSONObject(4).getString("bankimgurl"), seller.shop.card.getString("bankimgurl"));
	}

	@Test
	public void myCardShowsTheBoundCardAndLeadsToReplacingIt() throws Exception {
		String logo = SellerRoutes.banks(seller.server).getJSONObject(4).getString("bankimgurl");
		// The extra needs a BankCardInfo, so the server-side card is converted after the logo of
		// bank 4 is added.
		BankCardInfo card = seller.bindCard().fluentPut("bankimgurl", logo).toJavaObject(BankCardInfo.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerMyBindBankCardAct.class).putExtra("card", card);
		SellerMyBindBankCardAct act = Robolectric.buildActivity(SellerMyBindBankCardAct.class, intent).setup().get();
		assertEquals("我的银行卡", text(act, R.id.tv_title));
		// Only the last four digits of the number, 5678, are left unmasked.
		assertEquals("招商银行 张三 ************5678",
				text(act, R.id.tv_card_name) + " " + text(act, R.id.tv_real_name) + " " + text(act, R.id.tv_card_no));
		// The logo arrives asynchronously, so the test waits until a decoded bitmap is in place.
		TestApi.await(() -> ((ImageView) act.findViewById(R.id.iv_bankcard_icon)).getDrawable() instanceof BitmapDrawable);
		act.findViewById(R.id.btn_replace_my_bind).performClick();
		assertEquals(SellerBindingBankAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneCheckCountsDownAndAddsTheCard() {
		String json = "{\"bankcardno\":\"6225880012345678\",\"realname\":\"张三\",\"bankbin\":1,\"identityno\":\"110101199001011234\"}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerPhoneVerifyAct.class).putExtra("CARD_INFO_JSON", json);
		SellerPhoneVerifyAct act = Robolectric.buildActivity(SellerPhoneVerifyAct.class, intent).setup().get();
		// The resend countdown starts at 60 as soon as the screen opens. After two seconds of
		// main-looper time it reads 58.
		assertEquals("重发(60秒)", text(act, R.id.textView2));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("重发(58秒)", text(act, R.id.textView2));
		act.findViewById(R.id.button1).performClick();
		// The screen finishes on the click, before the server has stored the card, hence the wait
		// that follows.
		assertTrue(act.isFinishing());
		TestApi.await(() -> seller.shop.card != null);
		// The JSON carries only bankbin 1 and no bank name, so the name shown here is the one the
		// stored card ends up with.
		assertEquals("中国工商银行", seller.shop.card.getString("bankname"));
	}
}
