/*
 * Shows the seller's income screen. On creation it fetches the wallet and fills three amount
 * labels, and its rows either open detail screens directly or first fetch the bound bank card. The
 * card fetch is shared by two rows, so pendingAction records which row asked, and onSuccess reads
 * it when the card arrives to open either the withdrawal screen or the bound card screen. When no
 * card comes back, or the card request fails, a dialog asks the user to bind a card first; it is
 * built on first use and reused. Every request reports back through this activity's onSuccess and
 * onFailure, switched on the request path.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.model.BankCardInfo;
import com.quadavio.stbl.model.SellerWalletInfo;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.MoneyUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家中心->我的收入
 */
public class SellerIncomeAct extends ThemeActivity implements View.OnClickListener, ApiCallback {

    /**
     * Values for pendingAction; 0, the initial value, means no card request has been started yet.
     */
    private static final int ACTION_CAN_OUT = 1;
    private static final int ACTION_DEBIT_CARD = 2;

    private TextView tvSettlementTotal;
    private TextView tvWithdrawalTotal;
    private TextView tvMoney;
    /**
     * Built on first need in showBindCardDialog and reused after that, so its texts and listeners
     * are set up only once.
     */
    Dialog dialog;

    /**
     * Set by onClick just before requestBankCard and read in onSuccess, so a card response goes to
     * the screen of the row tapped last.
     */
    private int pendingAction = 0;

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.seller_income_main);
        setTopTitle(new Object[]{"收入"});
        findViewById(R.id.rl_have_withdrawal).setOnClickListener(this);
        findViewById(R.id.rl_the_settlement).setOnClickListener(this);
        findViewById(R.id.rl_payment_details).setOnClickListener(this);
        findViewById(R.id.rl_my_debit_card).setOnClickListener(this);
        findViewById(R.id.rl_can_out_amount).setOnClickListener(this);

        tvMoney = (TextView)findViewById(R.id.tv_money);
        // Starts empty so nothing shows for the withdrawable amount until the wallet response
        // fills it.
        tvMoney.setText("");

        tvSettlementTotal = (TextView)findViewById(R.id.tv_the_settlement_total);
        tvWithdrawalTotal = (TextView)findViewById(R.id.tv_have_withdrawal_total);

        // The wallet response is handled in onSuccess under the same path string; onFailure
        // ignores this path, so a failed wallet fetch leaves the labels as laid out.
        ApiRequest request = new ApiRequest(this, null);
        request.send("/seller/wallet/get", this);
    }


    private void showWalletInfo(SellerWalletInfo info) {
        // A null parse result leaves all three labels unchanged.
        if(info == null) {
            return;
        }
        // Only the withdrawable amount gets thousands separators; the other two use the plain
        // MoneyUtil text.
        tvMoney.setText(formatMoney(info.getCanoutamount()));
        tvSettlementTotal.setText(MoneyUtil.format(info.getUnsettledamount()));
        tvWithdrawalTotal.setText(MoneyUtil.format(info.getOutedamount()));
    }


    /**
     * Inserts a comma every three digits of the part before the last dot, walking from the right.
     * If MoneyUtil.format gave 1234567.89, integerPart is 1234567, commas go in after the 3rd and
     * 6th digits from the right, and the result is 1,234,567.89.
     */
    private String formatMoney(float money) {
        final String plain = MoneyUtil.format(money);
        try {
            // With no dot, lastIndexOf gives -1 and substring throws, which lands in the catch
            // below and yields an empty string.
            String integerPart = plain.substring(0, plain.lastIndexOf("."));
            String fractionPart = plain.substring(plain.lastIndexOf("."), plain.length());
            StringBuilder sb = new StringBuilder();
            int digitCount = 0;
            for (int i = integerPart.length() - 1; i >= 0; i--) {
                digitCount++;
                char c = integerPart.charAt(i);
                sb.insert(0, c);
                // The i > 0 check keeps a comma off the front, so 123.00 stays 123.00 rather than
                // becoming ,123.00.
                if (digitCount % 3 == 0 && i > 0) {
                    sb.insert(0, ",");
                }
            }
            sb.append(fractionPart);
            return sb.toString();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // Reached if MoneyUtil.format returned null; both catches fall through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.rl_can_out_amount:
                //可提现金额
                pendingAction = ACTION_CAN_OUT;
                requestBankCard();
                break;
            case R.id.rl_the_settlement:
                //待结算金额
                Intent intentSettle = new Intent(this, SellerTheSettlementAct.class);
                startActivity(intentSettle);
                break;
            case R.id.rl_have_withdrawal:
                //已提现金额
                Intent intentWith = new Intent(this, SellerHaveWithDrawalAct.class);
                startActivity(intentWith);
                break;
            case R.id.rl_payment_details:
                //收款明细
                Intent intentPay = new Intent(this, SellerAccountAct.class);
                startActivity(intentPay);
                break;
            case R.id.rl_my_debit_card:
                //我的借记卡
                pendingAction = ACTION_DEBIT_CARD;
                requestBankCard();
                break;
            default:
                break;
        }
    }

    private void requestBankCard() {
        JSONObject params = new JSONObject();
        try {
            // If put throws, the request below still goes out, only without userid.
            params.put("userid", AccountUtil.getUserId(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(this, null);
        request.sendWithParams("/seller/card/get", params.toString(), this);
    }

    void showBindCardDialog() {
        // Runs only while the activity is not finishing, since showing a dialog on a closing
        // window can fail.
        if(!isFinishing()) {
            if(dialog == null) {
                dialog = new Dialog(this, R.style.dialog);
                View v = LayoutInflater.from(this).inflate(R.layout.common_tips, null);
                ((TextView)v.findViewById(R.id.tv_title)).setText("绑定银行卡");
                ((TextView)v.findViewById(R.id.tv_content)).setText("亲，先绑定银行卡之后再提现");
                ((TextView)v.findViewById(R.id.window_ok)).setText("马上绑定");
                BindCardDialogListener listener = new BindCardDialogListener(this);
                v.findViewById(R.id.window_close).setOnClickListener(listener);
                v.findViewById(R.id.window_ok).setOnClickListener(listener);
                dialog.setContentView(v);
            }
            // Dismissing first and showing again keeps a single dialog on screen when this is
            // called twice in a row.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog.show();
        }
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        switch(methodName) {
            case "/seller/wallet/get":
                final SellerWalletInfo info = JsonUtil.parseObject(json, SellerWalletInfo.class);
                showWalletInfo(info);
                break;
            case "/seller/card/get":
                final BankCardInfo card = JsonUtil.parseObject(json, BankCardInfo.class);
                // A null card, whether from an empty or unparsable response, is treated as no card
                // bound.
                if(card != null) {
                    // Any pendingAction other than ACTION_CAN_OUT, including the initial 0, goes
                    // to the bound card screen.
                    if(pendingAction == ACTION_CAN_OUT) {
                        Intent intent = new Intent(this, SellerWithdrawlAct.class);
                        // The card travels as an extra under the key card, which
                        // SellerMyBindBankCardAct reads back as a Serializable.
                        intent.putExtra("card", card);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, SellerMyBindBankCardAct.class);
                        intent.putExtra("card", card);
                        startActivity(intent);
                    }
                } else {
                    showBindCardDialog();
                }
                break;
        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {
        // Only a failed card fetch is handled, showing the bind prompt as if no card existed.
        switch(methodName) {
            case "/seller/card/get":
                showBindCardDialog();
                break;
        }
    }

}
