/*
 * Handles the phone verification step of binding a card. It receives the card details as JSON
 * under CARD_INFO_JSON and sends them to /seller/card/add when the confirm button is pressed. A
 * resend label shows a seconds countdown that starts at 60 on creation, with handler posting
 * countdownRunnable one second later.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.util.ApiRequest;
import com.quadavio.stbl.util.ApiCallback;

/**
 * 绑定银行卡->验证码
 *
 */
public class SellerPhoneVerifyAct extends Activity implements View.OnClickListener,ApiCallback{

    public static final int REQUEST_CODE = 99;

    TextView tvResend;
    String cardInfoJson;
    /**
     * Remaining seconds; the resend label acts on taps only when this is zero or below.
     */
    int countdown = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new CountdownRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_income_verify);
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        tvResend = (TextView)findViewById(R.id.textView2);
        tvResend.setOnClickListener(this);

        startCountdown(60);

        cardInfoJson = getIntent().getStringExtra("CARD_INFO_JSON");
    }

    /**
     * Negative times are ignored. Each call updates the label and queues one run of
     * countdownRunnable one second later.
     */
    private void startCountdown(int time) {
        if(time >= 0) {
            countdown = time;
            tvResend.setText("重发(" + time + "秒)");
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button1:
                ApiRequest request = new ApiRequest(this, null);
                // cardInfoJson is sent unchanged as the request body; it is null if the extra was
                // missing.
                request.sendWithParams("/seller/card/add", cardInfoJson, this);
                finish();
                break;
            case R.id.textView2:
                // While the countdown runs, taps do nothing; once it reaches zero, a new, shorter
                // countdown of 10 seconds starts.
                if(countdown <= 0) {
                    startCountdown(10);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String methodName, String json, Object extra) {
        switch (methodName) {
            case "/seller/card/add":
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String methodName, String json, Object extra) {

    }
}
