/*
 * Keeps the set of selected tag ids separate from the list of tags on show, so the selection
 * survives setOthers, and ids missing from the current list are still reported. setListener
 * reports straight away, and each toggle repaints the grid and reports again, which means the
 * listener must be set before any toggle.
 */
package com.quadavio.stbl.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.Tag;
import com.quadavio.stbl.item.TagOther;
import com.quadavio.stbl.item.UserTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The other tags to choose from; the user's own tags start selected. The starting selection and
 * each change of it are reported as the ids, each followed by '|', e.g. "3|7|".
 */
public class TagAdapter extends BaseAdapter {
	public interface TagAdapterListener {
		void setOtherIds(String ids);
	}

	private final Context context;
	/**
	 * The LinkedHashSet keeps first-selection order and holds no duplicates; for example, seeding
	 * 3 and then 7, then toggling 3 off and on again, reports "7|3|".
	 */
	private final Set<Integer> selected = new LinkedHashSet<Integer>();
	private List<Tag> others = new ArrayList<Tag>();
	private TagAdapterListener listener;

	public TagAdapter(Context context, UserTag userTag) {
		this.context = context;
		if (userTag != null) {
			for (TagOther other : userTag.getOthers()) {
				selected.add(other.getId());
			}
		}
	}

	public void setListener(TagAdapterListener listener) {
		this.listener = listener;
		report();
	}

	public void setOthers(List<Tag> others) {
		this.others = others;
		notifyDataSetChanged();
	}

	/**
	 * Selects the tag at position, or unselects it when it was selected.
	 */
	public void toggle(int position) {
		int id = others.get(position).getId();
		// remove returns false when the id was absent, so this one call both unselects and decides
		// whether to add.
		if (!selected.remove(id)) {
			selected.add(id);
		}
		notifyDataSetChanged();
		report();
	}

	private void report() {
		StringBuilder ids = new StringBuilder();
		// An empty selection reports an empty string.
		for (int id : selected) {
			ids.append(id).append('|');
		}
		listener.setOtherIds(ids.toString());
	}

	public boolean isSelected(int position) {
		// Selection is tracked by id rather than position, so it stays with a tag when the list is
		// replaced or reordered.
		return selected.contains(others.get(position).getId());
	}

	@Override
	public int getCount() {
		return others.size();
	}

	@Override
	public Tag getItem(int position) {
		return others.get(position);
	}

	@Override
	public long getItemId(int position) {
		return others.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setPadding(8, 16, 8, 16);
		}
		view.setText(others.get(position).getTitle());
		boolean on = isSelected(position);
		// Colours are set on every bind because recycled views may still carry another position's
		// state.
		view.setBackgroundResource(on ? R.color.tag_selected_bg : R.color.tag_bg);
		view.setTextColor(context.getResources().getColor(on ? R.color.white : R.color.black));
		return view;
	}
}
