/*
 * Fills a grid with square thumbnails from a post's StatusesPic urls. Each cell's side is the
 * screen width divided by the column count, minus 16 pixels when mode is 2.
 */
package com.quadavio.stbl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quadavio.stbl.item.StatusesPic;
import com.quadavio.stbl.util.ImageLoader2;

/**
 * The pictures of a post as square cells, columns to a row of the screen's width; mode 2 (a
 * post's own screen) leaves room between the cells.
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Context context;
	private final StatusesPic pics;
	private final int columns;
	/**
	 * Stays 0, which gives full-size cells, until setMode changes it; cells bound before the
	 * change keep their old size until they are rebound.
	 */
	private int mode;

	public ImageGridAdapter(Context context, StatusesPic pics, int columns) {
		this.context = context;
		// A null pics is replaced by a new StatusesPic, so the adapter never holds null.
		this.pics = pics == null ? new StatusesPic() : pics;
		this.columns = columns;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getCount() {
		return pics.urls.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView cell = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Integer arithmetic: a screen 1080 pixels wide with 3 columns gives 1080 / 3 = 360 per
		// cell, or 360 - 16 = 344 in mode 2.
		int size = context.getResources().getDisplayMetrics().widthPixels / columns - (mode == 2 ? 16 : 0);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		cell.setMinimumWidth(size);
		cell.setMinimumHeight(size);
		cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader2.displayImage(context, pics.urls.get(position), cell);
		return cell;
	}
}
