/*
 * Shows the user's change balance. initViews sets up the title bar's back button, then chains two
 * requests: a token first, and the balance only once the token is stored. The balance string goes
 * into rp_change_balance as its format argument. A failure in either step only shows a toast, and
 * the balance text keeps whatever the layout holds.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.ralnebex.redpacketsdk.RedPacketManager;
import com.ralnebex.redpacketsdk.TokenCallback;
import com.ralnebex.redpacketsdk.bean.TokenData;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

/**
 * 零钱: the user's change balance from the service.
 */
public class RPChangeActivity extends RPBaseActivity {

	private TextView balanceTv;

	@Override
	protected int getContentViewLayoutId() {
		return R.layout.rp_activity_change;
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
		// With no loading target, the base class's network error view never appears on this
		// screen.
		return null;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Null when the intent has no token_data extra; requestToken accepts null.
		TokenData tokenData = getIntent().getParcelableExtra("token_data");
		balanceTv = (TextView) findViewById(R.id.tv_change_balance);
		RPTitleBar bar = (RPTitleBar) findViewById(R.id.title_bar);
		bar.setSubTitleVisibility(View.GONE);
		bar.setRightImageLayoutVisibility(View.GONE);
		bar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		RedPacketManager.getInstance().requestToken(tokenData, new TokenCallback() {
			@Override
			public void onSuccess() {
				// Runs only after the new token is stored, so the balance request carries it.
				RedPacketManager.getInstance().loadChange(new RedPacketManager.ResultCallback() {
					@Override
					public void onSuccess(JSONObject result) {
						balanceTv.setText(getString(R.string.rp_change_balance, result.getString("balance")));
					}

					@Override
					public void onError(String message, String code) {
						showToast(message);
					}
				});
			}

			@Override
			public void onError(String message, String code) {
				// A token failure shows only a toast; no retry is offered.
				showToast(message);
			}

			@Override
			public void onSettingsUpdated() {
			}
		});
	}

	@Override
	protected void onNetworkStateChanged(NetworkUtils.NetworkState newState) {

	}
}
