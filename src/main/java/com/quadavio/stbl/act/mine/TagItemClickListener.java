package com.quadavio.stbl.act.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on another tag of the grid selects or unselects it.
 */
class TagItemClickListener implements AdapterView.OnItemClickListener {
	private final SuperTagsAct activity;

	TagItemClickListener(SuperTagsAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.tagAdapter.toggle(position);
	}
}
