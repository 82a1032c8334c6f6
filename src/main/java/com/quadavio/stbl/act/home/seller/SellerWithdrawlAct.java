/*
 * Lets a seller ask for a withdrawal to the bank card passed in the launching intent. onCreate
 * shows that card with its number masked and requests the withdrawal limits from
 * /common/dic/query. onSuccess stores the min and max found under mall.sellerwithdraw and writes
 * them into the amount hint and the daily-limit text. A confirm click checks the typed amount
 * against those limits and then opens the pay-password dialog. applyWithdrawal posts the card id,
 * the amount and an optional password to /seller/withdraw/apply, and both requests report to this
 * activity's onSuccess and onFailure, which tell them apart by URL and share one progress dialog.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.model.BankCardInfo;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ConfirmDialogUtil;
import com.quadavio.stbl.util.DialogUtil;
import com.quadavio.stbl.util.EditTextUtil;
import com.quadavio.stbl.util.GiftUtil;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现
 *
 */
public class SellerWithdrawlAct extends ThemeActivity implements
        View.OnClickListener, ApiCallback {
    private ImageView bankIcon;
    private TextView realNameView;
    private TextView cardNameView;
    private TextView cardNoView;
    private EditText amountInput;
    private TextView maxWithdrawalView;
    private Button confirmButton;
    private ProgressDialog progressDialog;
    private BankCardInfo bankCard;
    /**
     * Limits from the server. Both stay 0 until a limits response is parsed, and onClick treats a
     * zero minimum as not yet loaded.
     */
    int minAmount = 0;
    int maxAmount = 0;
	private Context context;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		context = this;
        setContentView(R.layout.seller_income_withdrawl);
        setTitleText("提现");
        bankIcon = (ImageView) findViewById(R.id.iv_bankcard_icon);
        realNameView = (TextView) findViewById(R.id.tv_real_name);
        cardNameView = (TextView) findViewById(R.id.tv_card_name);
        cardNoView = (TextView) findViewById(R.id.tv_card_no);
        amountInput = (EditText) findViewById(R.id.et_withdrawal_money);
        maxWithdrawalView = (TextView) findViewById(R.id.tv_today_max_withdrawal);
        confirmButton = (Button) findViewById(R.id.btn_withdrawal_confirm);
        confirmButton.setOnClickListener(this);
        // May be null. showBankCard skips all card views in that case, and applyWithdrawal sends
        // nothing.
        bankCard = (BankCardInfo) getIntent().getSerializableExtra("card");
        showBankCard();
        // Created before loadWithdrawalLimits runs, because that method shows this dialog straight
        // away.
        progressDialog = DialogUtil.createProgressDialog(this);
        progressDialog.setMessage("正在连接服务器……");
        loadWithdrawalLimits();
        // Placeholder texts showing 0 until a successful limits response replaces both in
        // onSuccess.
        amountInput.setHint(String.format(getString(R.string.withdrawal_min), "0"));
        maxWithdrawalView.setText(String.format(getString(R.string.today_withdrawal_money), "0"));
    }

    private void configureInput(EditText input) {
		EditTextUtil.setupInput(input);
	}

	@Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_withdrawal_confirm:
            // A zero minimum means the limits have not arrived, and optInt also yields 0 when the
            // key is absent. The click then only retries the load and checks nothing.
            if (minAmount == 0) {
                loadWithdrawalLimits();
                return;
            }
            String amountStr = amountInput.getText().toString();
            if (amountStr.trim().length() == 0) {
                ToastUtil.show(this, "请输入金额");
                return;
            }
            // The limits are whole numbers and the amount is a float. With min 100 and max 5000,
            // "50" is refused, "5000" passes, "5000.5" is refused and "abc" lands in the catch.
            float amount = 0f;
            try {
                amount = Float.parseFloat(amountStr);
                if (amount < minAmount) {
                    ToastUtil.show(this, "提现金额不能小于：" + minAmount);
                    return;
                }
                if (amount > maxAmount) {
                    ToastUtil.show(this, "本日最大额度：" + maxAmount);
                    return;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ToastUtil.show(this, "请输入正确的金额");
                return;
            }
            // No request is sent at this point; the pay-password dialog and its callback receive
            // the checked amount.
            GiftUtil.showPayPasswordDialog(this, amount, new WithdrawalPasswordCallback(this, amount));
            break;
        default:
            break;
        }
    }

    private void showBankCard() {
        if (bankCard != null) {
            if (bankCard.getBankimgurl() != null) {
                ImageLoader2.load(this, bankCard.getBankimgurl(), bankIcon);
            }
            cardNameView.setText(bankCard.getBankname());
            realNameView.setText(bankCard.getRealname());
            StringBuilder sb = new StringBuilder();
            String cardNo = bankCard.getBankcardno();
            // Only the last four digits are shown, with one '*' per hidden digit:
            // "6222021234567890" (16 chars) becomes 12 stars plus "7890". Exactly 4 chars are
            // shown unmasked, and null or a shorter number shows "----".
            if (cardNo == null || cardNo.length() < 4) {
                cardNoView.setText("----");
                return;
            }
            for (int i = 0; i < cardNo.length() - 4; i++) {
                sb.append("*");
            }
            sb.append(cardNo.substring(cardNo.length() - 4, cardNo.length()));
            cardNoView.setText(sb.toString());
        }
    }

    /**
     * 提现信息：金额下限、上限等
     */
    public void loadWithdrawalLimits() {
        // The progress dialog is dismissed in both onSuccess and onFailure, so every request path
        // closes it.
        progressDialog.show();
        ApiRequest request = new ApiRequest(this, null);
        request.get("/common/dic/query", this);
    }

    /**
     * 提现请求
     * 
     * @param amount
     *            提现金额
     * @param payPassword
     *            支付密码，可为空
     */
    public void applyWithdrawal(float amount, String payPassword) {
        BankCardInfo card = bankCard;
        if (card == null) {
            ToastUtil.show(this, "请先绑定银行卡");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("bankcardid", card.getId());
            body.put("amount", amount);
            // A null password leaves the "pwd" key out of the body instead of sending it empty.
            if (payPassword != null)
                body.put("pwd", payPassword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(this, null);
        request.post("/seller/withdraw/apply", body.toString(), this);
        progressDialog.show();
    }

    @Override
    public void onSuccess(String url, String result, Object state) {
        progressDialog.dismiss();
        // Both endpoints share this callback, so the URL picks the branch: 0 for the withdrawal, 1
        // for the limits, and any other URL is ignored.
        int action = -1;
        if ("/seller/withdraw/apply".equals(url)) {
            action = 0;
        } else if ("/common/dic/query".equals(url)) {
            action = 1;
        }
        switch (action) {
        case 0:
            ConfirmDialogUtil dialog = new ConfirmDialogUtil(this, "提示",
                    "提现申请成功！", "确定");
            dialog.show();
            // What follows a successful application is left to WithdrawalSuccessListener once the
            // user confirms.
            dialog.setOnConfirmListener(new WithdrawalSuccessListener(this));
            break;
        case 1:
            try {
                JSONObject root = new JSONObject(result);
                // optJSONObject returns null when "mall" or "sellerwithdraw" is missing, which
                // surfaces as the NullPointerException caught below. The limits and texts then
                // keep their previous values.
                JSONObject data = root.optJSONObject("mall").optJSONObject(
                        "sellerwithdraw");
                minAmount = data.optInt("min");
                maxAmount = data.optInt("max");
                amountInput.setHint(String.format(
                        getString(R.string.withdrawal_min),
                        String.valueOf(minAmount)));
                maxWithdrawalView
                        .setText(String.format(
                                getString(R.string.today_withdrawal_money),
                                String.valueOf(maxAmount)));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ex) {
                LogUtil.log("LogUtil", "获取公用接口发生空指针");
                ex.printStackTrace();
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onFailure(String url, String result, Object state) {
        // A failure closes the dialog and shows the server's message. Limits and input keep their
        // previous values.
        progressDialog.dismiss();
        ToastUtil.show(this, result);
    }

}
