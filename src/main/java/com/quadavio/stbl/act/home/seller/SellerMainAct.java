/*
 * Shows the seller home screen: a withdrawable amount, two order count badges and buttons that
 * open the income, order, goods and add-goods screens. Every time the screen comes to the front,
 * onResume sends two requests, one for the wallet and one for the order counts, and onSuccess
 * routes each response by its path. Order counts can also arrive through EventBus as a posted
 * SellerOrderStatistics, and both routes end in showOrderStatistics. The activity registers with
 * the default EventBus in onCreate and unregisters in onDestroy, so events reach it for its whole
 * life, including while it is in the background.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.model.SellerOrderStatistics;
import com.quadavio.stbl.model.SellerWalletInfo;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.MoneyUtil;

import de.greenrobot.event.EventBus;

public class SellerMainAct extends Activity implements View.OnClickListener, ApiCallback {

    TextView tvPrice;
    TextView tvSendCount;
    TextView tvReturnCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_main);

        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.btn_shouru).setOnClickListener(this);
        findViewById(R.id.btn_dingdan).setOnClickListener(this);
        findViewById(R.id.btn_shangpin).setOnClickListener(this);
        findViewById(R.id.btn_addgoods).setOnClickListener(this);
        findViewById(R.id.btn_waitForDeliver).setOnClickListener(this);
        findViewById(R.id.btn_returning).setOnClickListener(this);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        // Blank until the wallet response arrives; a failed or null response leaves it blank.
        tvPrice.setText("");
        tvSendCount = (TextView) findViewById(R.id.tv_send_count);
        tvReturnCount = (TextView) findViewById(R.id.tv_return_count);

        // greenrobot EventBus finds handler methods named onEvent by their parameter type, so this
        // registration is what lets onEvent(SellerOrderStatistics) below be called.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //可提现金额
        ApiRequest request = new ApiRequest(this, null);
        request.send("/seller/wallet/get", this);

        String shopId = AccountUtil.getUserId(this);
        JSONObject params = new JSONObject();
        // The current user id is sent as the shopid parameter; fastjson's put declares no checked
        // exception, so no try block is needed.
        params.put("shopid", shopId);
        request = new ApiRequest(this, null);
        request.sendWithParams("/seller/order/count", params.toJSONString(), this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left: //返回
                finish();
                break;
            case R.id.btn_shouru:   //收入
                Intent intentIn = new Intent(this, SellerIncomeAct.class);
                startActivity(intentIn);
                break;
            case R.id.btn_dingdan:  //订单
                Intent intentOr = new Intent(this, SellerOrderAct.class);
                startActivity(intentOr);
                break;
            case R.id.btn_shangpin: //我的商品
                Intent intentGo = new Intent(this, SellerGoodsMngAct.class);
                startActivity(intentGo);
                break;
            case R.id.btn_addgoods: //添加商品
                Intent intentAddgoods = new Intent(this, SellerAddGoodsAct.class);
                startActivity(intentAddgoods);
                break;
            case R.id.btn_waitForDeliver:   //待发货
                Intent intentWFD = new Intent(this, SellerOrderAct.class);
                // Opens the order screen on its first tab with sub tab 1; SellerOrderAct reads
                // both extras in onCreate.
                intentWFD.putExtra(SellerOrderAct.EXTRA_TAB_INDEX, 0);
                intentWFD.putExtra(SellerOrderAct.EXTRA_SUB_TAB_INDEX, 1);
                startActivity(intentWFD);
                break;
            case R.id.btn_returning:
                Intent intentReturn = new Intent(this, SellerOrderAct.class);
                intentReturn.putExtra(SellerOrderAct.EXTRA_TAB_INDEX, 0);
                // Same first tab as waiting-for-delivery, but sub tab 3.
                intentReturn.putExtra(SellerOrderAct.EXTRA_SUB_TAB_INDEX, 3);
                startActivity(intentReturn);
                break;
            default:
                break;
        }
    }

    public void showOrderStatistics(SellerOrderStatistics statistics) {
        // A null statistics object changes nothing. Otherwise each badge shows its count when
        // above zero and is set to GONE, taking no space, at zero or below: waitsendcount 2 with
        // aftersalecount 0 shows 2 on the send badge and hides the return badge.
        if (statistics != null) {
            if (statistics.waitsendcount > 0) {
                tvSendCount.setVisibility(View.VISIBLE);
                tvSendCount.setText(String.valueOf(statistics.waitsendcount));
            } else {
                tvSendCount.setVisibility(View.GONE);
            }
            if (statistics.aftersalecount > 0) {
                tvReturnCount.setVisibility(View.VISIBLE);
                tvReturnCount.setText(String.valueOf(statistics.aftersalecount));
            } else {
                tvReturnCount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by EventBus for each SellerOrderStatistics posted while registered; onEvent runs on
     * the posting thread and touches views, so posts must come from the main thread.
     */
    public void onEvent(SellerOrderStatistics statistics) {
        showOrderStatistics(statistics);
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        switch (methodName) {
            case "/seller/wallet/get":
                SellerWalletInfo info = JsonUtil.parseObject(json, SellerWalletInfo.class);
                //可提现金额
                if (info != null) {
                    // Only the withdrawable amount is used from the wallet response here.
                    tvPrice.setText(formatMoney(info.getCanoutamount()));
                }
                break;
            case "/seller/order/count":
                showOrderStatistics(JsonUtil.parseObject(json, SellerOrderStatistics.class));
                break;
        }
    }

    /**
     * Same comma grouping as in SellerIncomeAct, with a yen sign added in front: 1234.50 from
     * MoneyUtil.format becomes ¥1,234.50. The exception paths return an empty string, without the
     * sign.
     */
    private String formatMoney(float money) {
        final String plain = MoneyUtil.format(money);
        try {
            String integerPart = plain.substring(0, plain.lastIndexOf("."));
            String fractionPart = plain.substring(plain.lastIndexOf("."), plain.length());
            StringBuilder sb = new StringBuilder();
            int digitCount = 0;
            for (int i = integerPart.length() - 1; i >= 0; i--) {
                digitCount++;
                char c = integerPart.charAt(i);
                sb.insert(0, c);
                if (digitCount % 3 == 0 && i > 0) {
                    sb.insert(0, ",");
                }
            }
            sb.append(fractionPart);
            sb.insert(0, "¥");
            return sb.toString();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {

    }
}
