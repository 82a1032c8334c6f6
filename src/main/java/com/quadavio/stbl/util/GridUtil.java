/*
 * Sets a fixed layout height on a grid or list so all its rows show inside a scrolling parent.
 * Each method measures views from the adapter, then writes the height through setHeight.
 */
package com.quadavio.stbl.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes grids and lists that sit inside a scrolling parent to show all their rows.
 */
public class GridUtil {
	/**
	 * Sets the grid's height to that of all its rows. spacing is the vertical space between rows,
	 * in dp.
	 */
	public static void fitGridHeight(GridView grid, int columns, int spacing) {
		ListAdapter adapter = grid.getAdapter();
		// With no adapter or no items the height is left as it was.
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		// Only the first cell is measured, and every row is taken to be that tall.
		View item = adapter.getView(0, null, grid);
		item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Rounds up to whole rows, e.g. 7 items in 3 columns gives (7 + 2) / 3 = 3 rows.
		int rows = (adapter.getCount() + columns - 1) / columns;
		// Only the gaps between rows count: 3 rows of 100 px with 8 dp at density 2 give 300 + 2 ×
		// 16 = 332 px.
		setHeight(grid, rows * item.getMeasuredHeight() + (rows - 1) * DensityUtil.dpToPx(grid.getContext(), spacing));
	}

	/**
	 * Here spacing is passed in pixels, as the grid's setters take them, unlike fitGridHeight's
	 * dp.
	 */
	public static void resizeGrid(GridView grid, int columns, int spacing) {
		grid.setNumColumns(columns);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		resizeGridByColumns(grid, columns);
	}

	public static void resizeGridByColumns(GridView grid, int columns) {
		ListAdapter adapter = grid.getAdapter();
		if (adapter == null || adapter.getCount() == 0) {
			return;
		}
		View cell = adapter.getView(0, null, grid);
		cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int rows = (adapter.getCount() + columns - 1) / columns;
		// Uses the grid's own vertical spacing, already in pixels.
		setHeight(grid, rows * cell.getMeasuredHeight() + (rows - 1) * grid.getVerticalSpacing());
	}

	public static void resizeList(ListView list) {
		ListAdapter adapter = list.getAdapter();
		int height = 0;
		// Every row is measured, so rows of different heights add up exactly.
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			// Each row adds one divider height, the last row included.
			height += row.getMeasuredHeight() + list.getDividerHeight();
		}
		setHeight(list, height);
	}

	/**
	 * Changes the view's existing layout params, so the view must already have them.
	 */
	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		view.setLayoutParams(params);
	}
}
