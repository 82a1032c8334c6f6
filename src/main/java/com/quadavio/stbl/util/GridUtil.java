package com.quadavio.stbl.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridUtil {
	/**
	 * Sets the grid's height to that of all its rows, so it shows them without scrolling inside
	 * a scrolling screen. spacing is the vertical space between rows, in dp.
	 */
	public static void fitGridHeight(GridView grid, int columns, int spacing) {
		ListAdapter adapter = grid.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		View item = adapter.getView(0, null, grid);
		item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int rows = (adapter.getCount() + columns - 1) / columns;
		ViewGroup.LayoutParams params = grid.getLayoutParams();
		params.height = rows * item.getMeasuredHeight()
				+ (rows - 1) * DensityUtil.dpToPx(grid.getContext(), spacing);
		grid.setLayoutParams(params);
	}
}
