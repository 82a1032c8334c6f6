/*
 * Fixes the setup order of every red-packet screen in onCreate: status flag, extras, content view,
 * loading target, views, then events. getLoadingTargetView runs right after setContentView, so a
 * subclass can return a view from its own layout, and initViews runs after the extras are read.
 * toggleNetworkError inflates an error view once, adds it inside that target and reuses it,
 * updating its text and retry listener on each call.
 */
package com.ralnebex.redpacketui.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quadavio.stbl.R;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;

/**
 * Base of the red-packet screens: extras, layout, views and events in that order, plus the
 * network error view laid over the loading target.
 */
public abstract class RPBaseActivity extends FragmentActivity {

	/**
	 * Set to this activity before any subclass hook runs.
	 */
	protected Context context;
	private ViewGroup loadingTarget;
	private View errorView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (isStatusBarTranslucent()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initExtras(savedInstanceState);
		setContentView(getContentViewLayoutId());
		// The target must be a ViewGroup or null, because the error view is added to it as a
		// child.
		loadingTarget = (ViewGroup) getLoadingTargetView();
		initViews(savedInstanceState);
		initEvents();
	}

	protected abstract int getContentViewLayoutId();

	protected abstract void initEvents();

	protected abstract boolean isStatusBarTranslucent();

	protected abstract void initExtras(Bundle savedInstanceState);

	protected abstract View getLoadingTargetView();

	protected abstract void initViews(Bundle savedInstanceState);

	protected abstract void onNetworkStateChanged(NetworkUtils.NetworkState newState);

	protected void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		// With no focused view there is no window token, so nothing is hidden.
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void toggleNetworkError(boolean toggle, String msg, View.OnClickListener onRetry) {
		// Screens with no loading target never show an error view.
		if (loadingTarget == null) {
			return;
		}
		if (!toggle) {
			restoreView();
			return;
		}
		if (errorView == null) {
			// The target is passed as parent only for layout params; the addView below attaches
			// the view, once.
			errorView = getLayoutInflater().inflate(R.layout.rp_view_net_error, loadingTarget, false);
			loadingTarget.addView(errorView);
		}
		((TextView) errorView.findViewById(R.id.tv_net_error)).setText(TextUtils.isEmpty(msg) ? getString(R.string.error_not_net_connect) : msg);
		// The listener is replaced on each call; the text above falls back to
		// error_not_net_connect when msg is null or empty.
		errorView.findViewById(R.id.btn_net_retry).setOnClickListener(onRetry);
		errorView.setVisibility(View.VISIBLE);
	}

	protected void restoreView() {
		// Does nothing before the first error has been shown.
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
	}
}
