/*
 * A plain ViewPager subclass; only the constructor used for inflation from layout.
 */
package com.quadavio.stbl.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager.
 */
public class ViewPagerFixed extends ViewPager {
	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
