package com.quadavio.stbl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavio.stbl.R;

/**
 * A list that is refreshed by pulling it down from its top, and that loads more through the
 * "加载更多" row at its end. stopRefresh/stopLoadMore end the waits.
 */
public class XListView extends ListView {
	public interface PullListener {
		void onRefresh(XListView view);

		void onLoadMore(XListView view);
	}

	private final TextView header;
	private final TextView footer;
	private PullListener listener;
	private boolean refreshing;
	private boolean loading;
	private float downY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, R.string.xlistview_refreshing);
		header.setVisibility(View.GONE);
		// A list lays out a gone header at its full height: the header's container stays in the
		// list, and only the text inside it is hidden.
		FrameLayout headerBox = new FrameLayout(context);
		headerBox.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addHeaderView(headerBox, null, false);
		footer = row(context, R.string.xlistview_load_more);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && listener != null) {
					loading = true;
					footer.setText(R.string.xlistview_loading);
					listener.onLoadMore(XListView.this);
				}
			}
		});
		addFooterView(footer, null, false);
	}

	private static TextView row(Context context, int text) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setGravity(Gravity.CENTER);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		return row;
	}

	public void setOnXListViewListener(PullListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.xlistview_load_more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && listener != null
				&& getFirstVisiblePosition() == 0
				&& ev.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
			refreshing = true;
			header.setVisibility(View.VISIBLE);
			listener.onRefresh(this);
		}
		return super.onTouchEvent(ev);
	}
}
