/*
 * Shows two groups of topics in one list, each under a text heading that is left out when its
 * group is empty, and reuses TopicAdapter.bindTopic for the topic rows. rows() builds the flat
 * list again from both lists on every call. Because of that, getCount, getItem and getView always
 * follow the current contents of the lists the caller passed in. One listener serves both the
 * follow button, through TopicAdapter.Listener, and taps on a whole row.
 */
package com.quadavio.stbl.adapter.community;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.item.Topic;

import java.util.ArrayList;

/**
 * The followed topics under 我关注的话题, then the others under 其他话题; a group with no topics
 * has no heading. A tap on a topic opens it.
 */
public class DualTopicAdapter extends BaseAdapter {
	public interface Listener extends TopicAdapter.Listener {
		void onOpen(Topic topic);
	}

	private final ArrayList<Topic> attended;
	private final ArrayList<Topic> others;
	private Listener listener;

	public DualTopicAdapter(ArrayList<Topic> attended, ArrayList<Topic> others) {
		this.attended = attended;
		this.others = others;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Example: two followed topics and no others give three rows: the heading, then the two
	 * topics.
	 */
	private ArrayList<Object> rows() {
		ArrayList<Object> rows = new ArrayList<Object>();
		if (!attended.isEmpty()) {
			rows.add("我关注的话题");
			rows.addAll(attended);
		}
		if (!others.isEmpty()) {
			rows.add("其他话题");
			rows.addAll(others);
		}
		return rows;
	}

	@Override
	public int getCount() {
		return rows().size();
	}

	@Override
	public Object getItem(int position) {
		return rows().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses positions rather than topic ids, because heading rows have no id.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types the list never hands a heading view to a topic row or the reverse,
		// which the casts in getView rely on.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 0 marks a heading string and 1 marks a topic.
		return getItem(position) instanceof Topic ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (!(item instanceof Topic)) {
			// The cast holds because view type 0 only ever recycles heading TextViews.
			TextView heading = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
			heading.setPadding(24, 16, 24, 8);
			heading.setText((String) item);
			return heading;
		}
		final Topic topic = (Topic) item;
		View row = TopicAdapter.bindTopic(convertView, parent, topic, listener);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOpen(topic);
			}
		});
		return row;
	}
}
