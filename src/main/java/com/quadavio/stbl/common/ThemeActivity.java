package com.quadavio.stbl.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.util.ToastUtil;

/**
 * Base of the themed screens. The title bar views (top_left, tv_title, top_right) live in the
 * layouts that use them; a layout without them simply has no title bar.
 */
public class ThemeActivity extends Activity {
	private ProgressDialog loading;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initTheme();
	}

	/**
	 * Wires the title bar of the current layout: the top-left button closes the screen.
	 */
	public void initTheme() {
		View back = findViewById(R.id.top_left);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * Shows the parts joined as the title.
	 */
	public void setTitleText(Object... parts) {
		StringBuilder title = new StringBuilder();
		for (Object part : parts) {
			title.append(part);
		}
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		if (titleView != null) {
			titleView.setText(title);
		}
		super.setTitle(title);
	}

	public void setTitleText(String title) {
		setTitleText(new Object[] { title });
	}

	public void setTopTitle(Object... parts) {
		setTitleText(parts);
	}

	public void setTopTitle(String title) {
		setTitleText(title);
	}

	public void setTitle(Object... parts) {
		setTitleText(parts);
	}

	public void setNavTitle(int resId) {
		setTitleText(getString(resId));
	}

	/**
	 * The text button on the right of the title bar.
	 */
	public void setRightText(String text) {
		TextView right = (TextView) findViewById(R.id.top_right);
		if (right != null) {
			right.setText(text);
			right.setVisibility(View.VISIBLE);
		}
	}

	public void setRightClickListener(View.OnClickListener listener) {
		View right = findViewById(R.id.top_right);
		if (right != null) {
			right.setOnClickListener(listener);
		}
	}

	public void setActionText(String text) {
		setRightText(text);
	}

	public void setActionOnClickListener(View.OnClickListener listener) {
		setRightClickListener(listener);
	}

	public void setAction(String text, View.OnClickListener listener) {
		setRightText(text);
		setRightClickListener(listener);
	}

	public void toast(String msg) {
		ToastUtil.show(this, msg);
	}

	public void showToast(String msg) {
		toast(msg);
	}

	public void showMessage(String msg) {
		toast(msg);
	}

	public void showLoading(String msg) {
		if (loading == null) {
			loading = new ProgressDialog(this);
			loading.setCancelable(false);
		}
		loading.setMessage(msg);
		loading.show();
	}

	public void hideLoading() {
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}

	public void dial(String phone) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Shows the layout's top-right button (theme_top_banner_right) with the drawable and listener.
	 */
	public void setTopRightButton(int drawableRes, View.OnClickListener listener) {
		View right = findViewById(R.id.theme_top_banner_right);
		right.setBackgroundResource(drawableRes);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(listener);
	}

	public void setTopRightButton(String text, View.OnClickListener listener) {
		setAction(text, listener);
	}
}
