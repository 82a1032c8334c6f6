/*
 * Mirrors Android's expandable list adapter with abstract methods, but the two view methods return
 * ExpandableItemView so the list's wrapper can tell whether to keep its own recycled row. Change
 * notices go through a DataSetObservable that the wrapper subscribes to with
 * registerDataSetObserver, and the list then refreshes.
 */
package com.quadavio.stbl.widget.expandablelistview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The data of a SwipeMenuExpandableListView. Rows are handed out as ExpandableItemViews; the list
 * gives back the content views for reuse. Groups with isGroupSelectable and children with
 * hasChildIndicator get the list's swipe menu.
 */
public abstract class ExpandableBaseAdapter {
	private final DataSetObservable observable = new DataSetObservable();

	public abstract boolean isGroupSelectable(int groupPosition);

	public abstract boolean hasChildIndicator(int groupPosition, int childPosition);

	public abstract int getChildType(int groupPosition, int childPosition);

	public abstract int getChildTypeCount();

	public abstract int getGroupType(int groupPosition);

	public abstract int getGroupTypeCount();

	public abstract int getGroupCount();

	public abstract int getChildrenCount(int groupPosition);

	public abstract Object getGroup(int groupPosition);

	public abstract Object getChild(int groupPosition, int childPosition);

	public abstract long getGroupId(int groupPosition);

	public abstract long getChildId(int groupPosition, int childPosition);

	public abstract boolean hasStableIds();

	/**
	 * convertView is the content view of a recycled row, or null; set reused only when returning
	 * that same view, otherwise the wrapper builds a new row around the returned view.
	 */
	public abstract ExpandableItemView getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent);

	public abstract ExpandableItemView getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent);

	public abstract boolean isChildSelectable(int groupPosition, int childPosition);

	public void notifyDataSetChanged() {
		// Call after the data changes; each registered observer is told.
		observable.notifyChanged();
	}

	/**
	 * Package-private, so only classes of this package can subscribe.
	 */
	void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}
}
