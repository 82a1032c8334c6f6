package com.quadavio.stbl.ui.BaseClass.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.BaseItem;

/**
 * Base of the fragment screens: a title bar over the screen's own layout.
 */
public abstract class STBLBaseFragmentActivity extends FragmentActivity {
	protected TitleBar titleBar;

	/**
	 * Shows the layout under the title bar, or with the bar hidden when showTitleBar is false.
	 */
	protected void setContentLayout(int layoutResId, boolean showTitleBar) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this);
		View bar = inflater.inflate(R.layout.title_bar, root, false);
		bar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
		root.addView(bar);
		inflater.inflate(layoutResId, root, true);
		setContentView(root);
		titleBar = new TitleBar(bar);
	}

	public abstract void onResponseSuccess(String url, String data, String status);

	public abstract void onItemLoaded(String url, BaseItem item);

	public static class TitleBar {
		private final View bar;

		TitleBar(View bar) {
			this.bar = bar;
		}

		public void setTitleBar(String title) {
			((TextView) bar.findViewById(R.id.tv_title)).setText(title);
		}

		public void setClickLeftListener(View.OnClickListener listener) {
			bar.findViewById(R.id.top_left).setOnClickListener(listener);
		}
	}
}
