/*
 * Something outside this class calls pageClicked(position) on a tap; the call goes to the listener
 * set with setOnPageClickListener and does nothing when none is set.
 */
package com.quadavio.stbl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.quadavio.stbl.adapter.BannerAdapter;

/**
 * Banners paged sideways; a tap on one reports its position.
 */
public class BannerView extends ViewPager {
	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	private OnPageClickListener listener;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Accepts only a BannerAdapter, overloading ViewPager's setAdapter.
	 */
	public void setAdapter(BannerAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	public void pageClicked(int position) {
		if (listener != null) {
			listener.onPageClick(position);
		}
	}
}
