/*
 * Wraps an ExpandableBaseAdapter in Wrapper, which puts each content view into a Row paired with a
 * horizontal menu of text items named by the creator. onTouchEvent follows each gesture from down
 * to up: a mostly horizontal move longer than the touch slop over a Row shows its menu on a left
 * swipe and hides it on a right one, and the list gets a cancel instead of the up. bind rebuilds a
 * row's menu whenever the row is handed out.
 */
package com.quadavio.stbl.widget.expandablelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable list whose rows open a menu when swiped to the left (and close it when swiped to
 * the right). The creator names the menu's items for a row's view type; a tap on one goes to the
 * menu item listener.
 */
public class SwipeMenuExpandableListView extends ExpandableListView {
	public interface SwipeMenuCreator {
		/**
		 * Adds the titles of the menu of a row of viewType (the adapter's child or group type).
		 */
		void create(List<String> menu, int viewType);
	}

	public interface OnMenuItemClickListener {
		/**
		 * The item index of the menu of a row was tapped; childPosition is -1 for a group row.
		 */
		void onMenuItemClick(int groupPosition, int childPosition, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	/**
	 * Where the current gesture began; set on down, read on up.
	 */
	private float downX, downY;

	public SwipeMenuExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	/**
	 * Overloads ExpandableListView.setAdapter; the adapter is wrapped so that every row gets a Row
	 * around its content.
	 */
	public void setAdapter(ExpandableBaseAdapter adapter) {
		super.setAdapter(new Wrapper(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// The row comes from the down point, so a swipe ending over another row acts on the
			// row it began on; pointToPosition gives a flat position, made a child index by
			// subtracting the first visible one, and a down outside any row gives -1, for which
			// getChildAt returns null.
			View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			// E.g. slop 16 px, dx −40, dy 10: both tests pass and the menu shows if it has items;
			// dx +40 hides it. A menu without items stays hidden on any swipe.
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY) && row instanceof Row) {
				((Row) row).menu.setVisibility(dx < 0 && ((Row) row).menu.getChildCount() > 0 ? VISIBLE : GONE);
				// a swipe is no tap: the list drops the touch
				MotionEvent cancel = MotionEvent.obtain(ev);
				// The copy keeps the up event's coordinates and time, and is recycled once the
				// list has handled it.
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				// Returning true keeps the up itself from reaching the list.
				return true;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A row: the adapter's content view and, beside it, the row's menu (hidden until swiped).
	 */
	class Row extends LinearLayout {
		final View content;
		final LinearLayout menu;

		Row(View content) {
			super(SwipeMenuExpandableListView.this.getContext());
			this.content = content;
			menu = new LinearLayout(getContext());
			// Content takes the remaining width through weight 1; the menu sits to its right at
			// its natural width and full row height.
			addView(content, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			addView(menu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		/**
		 * withMenu false, or no creator, leaves the menu empty, and an empty menu never opens on a
		 * swipe.
		 */
		void bind(final int groupPosition, final int childPosition, boolean withMenu, int viewType) {
			// Clearing and hiding on each bind keeps a recycled row from showing the items,
			// positions or open state of the row it last showed.
			menu.removeAllViews();
			menu.setVisibility(GONE);
			List<String> titles = new ArrayList<String>();
			if (withMenu && menuCreator != null) {
				menuCreator.create(titles, viewType);
			}
			for (int i = 0; i < titles.size(); i++) {
				// Each click listener captures its own final copy of the index.
				final int index = i;
				TextView item = new TextView(getContext());
				item.setText(titles.get(i));
				item.setGravity(Gravity.CENTER);
				item.setPadding(32, 0, 32, 0);
				item.setBackgroundResource(R.color.swipe_menu_bg);
				item.setTextColor(getResources().getColor(R.color.white));
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Hides the menu before reporting, e.g. tapping the second item on child 3
						// of group 0 calls onMenuItemClick(0, 3, 1).
						menu.setVisibility(GONE);
						if (menuItemClickListener != null) {
							menuItemClickListener.onMenuItemClick(groupPosition, childPosition, index);
						}
					}
				});
				menu.addView(item, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	private class Wrapper extends BaseExpandableListAdapter {
		private final ExpandableBaseAdapter adapter;

		Wrapper(ExpandableBaseAdapter adapter) {
			this.adapter = adapter;
			// Relays the adapter's change notices so the list rebuilds its rows.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		private Row row(View convertView, ExpandableItemView item) {
			// The recycled Row is kept only when the adapter says it reused the content; otherwise
			// a new Row wraps the new view. The cast holds as long as every convertView is a Row
			// made here.
			return item.reused && convertView != null ? (Row) convertView : new Row(item.content);
		}

		private View content(View convertView) {
			// The adapter gets the content inside the recycled Row, never the Row itself.
			return convertView == null ? null : ((Row) convertView).content;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			Row row = row(convertView, adapter.getGroupView(groupPosition, isExpanded, content(convertView), parent));
			// Group rows pass -1 as child position and use isGroupSelectable to decide whether the
			// row gets a menu.
			row.bind(groupPosition, -1, adapter.isGroupSelectable(groupPosition), adapter.getGroupType(groupPosition));
			return row;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			Row row = row(convertView,
					adapter.getChildView(groupPosition, childPosition, isLastChild, content(convertView), parent));
			// Child rows get a menu when hasChildIndicator holds.
			row.bind(groupPosition, childPosition, adapter.hasChildIndicator(groupPosition, childPosition),
					adapter.getChildType(groupPosition, childPosition));
			return row;
		}

		/**
		 * From here on each method passes straight through to the wrapped adapter.
		 */
		@Override
		public int getGroupCount() {
			return adapter.getGroupCount();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return adapter.getChildrenCount(groupPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return adapter.getGroup(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return adapter.getChild(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return adapter.getGroupId(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return adapter.getChildId(groupPosition, childPosition);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return adapter.isChildSelectable(groupPosition, childPosition);
		}

		@Override
		public int getGroupType(int groupPosition) {
			// View types pass through so the list recycles rows by type, and the creator sees the
			// same type in bind.
			return adapter.getGroupType(groupPosition);
		}

		@Override
		public int getGroupTypeCount() {
			return adapter.getGroupTypeCount();
		}

		@Override
		public int getChildType(int groupPosition, int childPosition) {
			return adapter.getChildType(groupPosition, childPosition);
		}

		@Override
		public int getChildTypeCount() {
			return adapter.getChildTypeCount();
		}
	}
}
