/*
 * Hosts the transfer screen. It checks the RedPacketInfo extra, places TransferFragment in its
 * container on first creation, wires the title bar's back area and shows the login code as
 * subtitle. It then requests a token with the TokenData extra, and acts only on the settings
 * update from that request, refreshing the subtitle through updateSubTitle.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.R2;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.ralnebex.redpacketui.ui.fragment.TransferFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * 转账Activity
 */
public class RPTransferActivity extends RPBaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R2.Layout.rp_activity_transfer;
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
        // A missing extra stops the screen with IllegalArgumentException before any fragment or
        // view is set up.
        RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }

        // May be null when the intent lacks it; it is handed to requestToken unchanged.
        TokenData tokenData = getIntent().getParcelableExtra("token_data");

        // A recreated screen keeps the fragment restored from its saved state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R2.Id.transfer_fragment_container,TransferFragment.newInstance(redPacketInfo)).commit();
        final RPTitleBar titleBar = (RPTitleBar)findViewById(R2.Id.transfer_title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.updateSubTitle(titleBar);
        // Success and error are ignored here, and the fragment is already placed without waiting
        // for the token.
        RedPacketManager.getInstance().requestToken(tokenData, new TokenCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(String message, String code) {

            }

            @Override
            public void onSettingsUpdated() {
                updateSubTitle(titleBar);
            }
        });
    }

    /**
     * A null or empty login code hides the subtitle; otherwise it is made visible with the code
     * formatted into subtitle_content. A null bar is skipped.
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
