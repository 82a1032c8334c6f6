package com.quadavio.stbl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stands in for a list with nothing to show: loading, empty (with the retry hint) or an error.
 * A tap retries when a retry listener is set.
 */
public class EmptyView extends TextView {
	public interface OnRetryListener {
		void onRetry();
	}

	private String emptyText = "暂无内容";
	private String retryText = "点击重试";

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText("加载中…");
	}

	public void setEmptyText(String text) {
		emptyText = text;
	}

	public void setRetryText(String text) {
		retryText = text;
	}

	public void setOnRetryListener(final OnRetryListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoading();
				listener.onRetry();
			}
		});
	}

	public void showLoading() {
		setText("加载中…");
		setVisibility(VISIBLE);
	}

	public void showEmpty() {
		setText(emptyText + "\n" + retryText);
		setVisibility(VISIBLE);
	}

	public void showError(String msg) {
		setText(msg + "\n" + retryText);
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
