/*
 * Stacks a hidden header label and a ListView in a vertical layout, and adds a tappable footer row
 * to the list when setAdapter is called. One busy flag covers both actions: a pull-release or a
 * footer tap sets it, and onRefreshComplete clears it, so neither action starts while the other is
 * pending. onInterceptTouchEvent takes touches from the list only for a downward drag past touch
 * slop while the list is at its top. onTouchEvent then starts the refresh on release if the drag
 * went more than 60dp.
 */
package com.quadavio.stbl.widget.refresh;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top and loads its next page from a "加载更多"
 * row at its end. onRefreshComplete() ends either.
 */
public class RefreshListView extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final ListView listView;
	private final TextView header;
	private final TextView footer;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private boolean refreshEnabled = true;
	/**
	 * Set when a refresh or load starts and cleared only by onRefreshComplete.
	 */
	private boolean busy;
	/**
	 * Y of the last ACTION_DOWN, the starting point for both the slop check and the 60dp check.
	 */
	private float downY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		header.setText("正在刷新…");
		header.setVisibility(GONE);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		listView = new ListView(context);
		// Height 0 with weight 1 gives the list all height left by the header, so showing the
		// header pushes the list down.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 30, 0, 30);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps while busy or with no listener do nothing; the loading text stays until
				// onRefreshComplete resets it.
				if (!busy && loadMoreListener != null) {
					busy = true;
					footer.setText("正在加载…");
					loadMoreListener.onLoadMore();
				}
			}
		});
	}

	public ListView getTargetView() {
		return listView;
	}

	public void setDivider(Drawable divider, int height) {
		listView.setDivider(divider);
		listView.setDividerHeight(height);
	}

	public void setDivider1px() {
		setDivider(new ColorDrawable(0xFFDDDDDD), 1);
	}

	public void setAdapter(ListAdapter adapter) {
		// isSelectable false keeps the footer out of item clicks; it is added before the adapter,
		// as older platform levels require.
		listView.addFooterView(footer, null, false);
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setRefreshEnabled(boolean enabled) {
		refreshEnabled = enabled;
	}

	/**
	 * Ends a refresh or a page load; hasMore false takes the "加载更多" row away.
	 */
	public void onRefreshComplete(boolean hasMore) {
		busy = false;
		header.setVisibility(GONE);
		footer.setText("加载更多");
		// With hasMore false the footer is GONE and can't be tapped until a later call passes
		// true.
		footer.setVisibility(hasMore ? VISIBLE : GONE);
	}

	private boolean atTop() {
		// An empty list counts as at top; otherwise position 0 must be first and its top edge not
		// scrolled above the list (getTop() >= 0).
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		// Example: with a slop of 16px, a move 20px below downY at the top is intercepted; 10px is
		// not, and the list keeps scrolling.
		return ev.getAction() == MotionEvent.ACTION_MOVE && refreshEnabled && atTop()
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// At density 2.0 the finger must be released more than 120px below downY; shorter pulls
		// end without a refresh.
		if (ev.getAction() == MotionEvent.ACTION_UP && refreshEnabled && !busy && refreshListener != null
				&& ev.getY() - downY > getResources().getDisplayMetrics().density * 60) {
			busy = true;
			header.setVisibility(VISIBLE);
			refreshListener.onRefresh();
		}
		return refreshEnabled;
	}
}
