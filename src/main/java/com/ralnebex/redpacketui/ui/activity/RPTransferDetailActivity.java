/*
 * Shows one transfer from the RedPacketInfo extra: a sign and amount, an optional time row and,
 * for received transfers, a row whose change link opens RPChangeActivity with the same two extras.
 * The direction, amount and time strings each decide what is shown, and empty values hide their
 * rows. After filling the views it requests a token and refreshes the subtitle when settings are
 * updated.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.R2;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

public class RPTransferDetailActivity extends RPBaseActivity {


    @Override
    protected int getContentViewLayoutId() {
        return R2.Layout.rp_activity_transfer_detail;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both are final so the change-link listener below can pass them on unchanged.
        final RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        final TokenData tokenData = getIntent().getParcelableExtra("token_data");
        LinearLayout moneyLayout = (LinearLayout) findViewById(R2.Id.ll_transfer_detail_money);
        LinearLayout timeLayout = (LinearLayout) findViewById(R2.Id.ll_transfer_detail_time);
        TextView symbolTv = (TextView) findViewById(R2.Id.tv_transfer_detail_add);
        TextView moneyTv = (TextView) findViewById(R2.Id.tv_transfer_detail_money);
        TextView changeTv = (TextView) findViewById(R2.Id.tv_transfer_detail_change);
        TextView timeTv = (TextView) findViewById(R2.Id.tv_transfer_detail_time);
        // The views are looked up first, but nothing reads redPacketInfo before this check, which
        // throws when the extra is missing.
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }
        // Directions are compared case-sensitively: "SEND" hides the money row and sets "-", while
        // "RECEIVE" shows it with "+" and a clickable change link. Any other non-empty value
        // matches neither branch, so the row and sign are left untouched. An empty or null
        // direction hides the row.
        if (!TextUtils.isEmpty(redPacketInfo.transferDirection)) {
            if (redPacketInfo.transferDirection.equals("SEND")) {
                moneyLayout.setVisibility(View.GONE);
                symbolTv.setText("-");
            } else if (redPacketInfo.transferDirection.equals("RECEIVE")) {
                moneyLayout.setVisibility(View.VISIBLE);
                symbolTv.setText("+");
                // The listener is attached only for received transfers, so the change text has no
                // click action otherwise.
                changeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RPTransferDetailActivity.this, RPChangeActivity.class);
                        intent.putExtra("red_packet_info", redPacketInfo);
                        intent.putExtra("token_data", tokenData);
                        startActivity(intent);
                    }
                });
            }
        } else {
            moneyLayout.setVisibility(View.GONE);
        }

        // An empty or null amount leaves the amount text untouched.
        if (!TextUtils.isEmpty(redPacketInfo.moneyAmount)) {
            moneyTv.setText(redPacketInfo.moneyAmount);
        }
        // The time is shown as the raw string; "0", empty and null all hide the time row.
        if (!TextUtils.isEmpty(redPacketInfo.transferTime)) {

            if (redPacketInfo.transferTime.equals("0")) {
                timeLayout.setVisibility(View.GONE);

            } else {
                timeLayout.setVisibility(View.VISIBLE);
                timeTv.setText(redPacketInfo.transferTime);
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }

        final RPTitleBar bar = (RPTitleBar) findViewById(R2.Id.title_bar_transfer_detail);
        bar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.updateSubTitle(bar);
        // Token success and error are ignored; only a settings update acts, refreshing the
        // subtitle of bar.
        RedPacketManager.getInstance().requestToken(tokenData, new TokenCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message, String code) {

            }

            @Override
            public void onSettingsUpdated() {
                updateSubTitle(bar);
            }
        });

    }

    /**
     * A null or empty login code hides the subtitle; any other code is formatted into
     * subtitle_content and shown. A null bar is skipped.
     */
    private void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            if(TextUtils.isEmpty(SdkSettings.getInstance().getLoginCode())){
                titleBar.setSubTitleVisibility(View.GONE);
            }else{
                titleBar.setSubTitleVisibility(View.VISIBLE);
                titleBar.setSubTitle(String.format(getString(R2.String.subtitle_content), SdkSettings.getInstance().getLoginCode()));
            }
        }
    }

    @Override
    protected void onNetworkStateChanged(NetworkUtils.NetworkState newState) {

    }
}
