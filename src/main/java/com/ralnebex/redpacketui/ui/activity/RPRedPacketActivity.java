/*
 * Hosts the red packet sending screen, picking the single-chat or group fragment from the chatType
 * in the RedPacketInfo extra and titling the bar to match. At the end of setup it requests a token
 * with the TokenData extra through refreshToken, which is also this screen's RedPacketSendListener
 * method, so other callers can ask for a fresh token and get the outcome back. tokenData and
 * titleBar are fields because refreshToken and its settings callback use them after initViews
 * returns.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralnebex.redpacketsdk.RedPacketCallback;
import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketsdk.bean.RedPacketInfo;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.R2;
import com.ralnebex.redpacketui.callback.RedPacketSendListener;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.ralnebex.redpacketui.ui.fragment.GroupRedPacketFragment;
import com.ralnebex.redpacketui.ui.fragment.SingleRedPacketFragment;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * 支持发送单聊红包和群红包的Activity
 */
public class RPRedPacketActivity extends RPBaseActivity  implements RedPacketSendListener{

	private RPTitleBar titleBar;
	private TokenData tokenData;
	@Override
	protected int getContentViewLayoutId() {
		return R2.Layout.rp_activity_red_packet;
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
		RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
		tokenData = getIntent().getParcelableExtra("token_data");
		// redPacketInfo must be present. A chatType other than 1 or 2 adds no fragment and leaves
		// the container empty.
		int type = redPacketInfo.chatType;

		// 1: 单聊红包, 2: 群红包; a recreated screen keeps the fragment restored from its saved state.
		if (savedInstanceState == null) switch (type) {
			case 1:
				getSupportFragmentManager().beginTransaction().add(R2.Id.money_fragment_container, SingleRedPacketFragment.newInstance(redPacketInfo)).commit();
				break;
			case 2:
				getSupportFragmentManager().beginTransaction().add(R2.Id.money_fragment_container, GroupRedPacketFragment.newInstance(redPacketInfo)).commit();
				break;
		}
		titleBar = (RPTitleBar) findViewById(R2.Id.title_bar);
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideSoftKeyboard();
				finish();
			}
		});

		// Only the group type changes the title; a single-chat screen keeps the bar's existing
		// title.
		if (type == 2) {
			titleBar.setTitle(getString(R2.String.title_send_group_money));
		}
		this.updateSubTitle(titleBar);
		titleBar.setRightImageLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// webview_from 1003 makes RPWebViewActivity show its common-problem title and
				// page.
				Intent intent = new Intent(RPRedPacketActivity.this, RPWebViewActivity.class);
				intent.putExtra("webview_from", 1003);
				startActivity(intent);
			}
		});
		// Called with null at start-up, so success and failure go nowhere and only the settings
		// update has an effect.
		refreshToken(null);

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

	@Override
	public void refreshToken(final RedPacketCallback callback) {
		// Each outcome is forwarded to the callback when one is given, and a settings update
		// always refreshes the subtitle.
		RedPacketManager.getInstance().requestToken(tokenData, new TokenCallback() {
			@Override
			public void onSuccess() {
				if(callback!=null)
					callback.onSuccess();
			}

			@Override
			public void onError(String message, String code) {
				if(callback!=null)
					callback.onError(message, code);
			}

			@Override
			public void onSettingsUpdated() {
				updateSubTitle(titleBar);
			}
		});
	}
}
