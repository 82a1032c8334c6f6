/*
 * Lists topics in rows of item_topic, each showing its title and a follow button. The row binding
 * sits in the static bindTopic so that DualTopicAdapter can share it. getView passes this
 * adapter's listener into bindTopic, and a tap on the button reports that row's topic.
 */
package com.quadavio.stbl.adapter.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.Topic;

import java.util.ArrayList;

/**
 * Topics, each with a 关注 button (已关注 once followed).
 */
public class TopicAdapter extends BaseAdapter {
	public interface Listener {
		void onAttend(Topic topic);
	}

	private final ArrayList<Topic> topics;
	private Listener listener;

	public TopicAdapter(ArrayList<Topic> topics) {
		this.topics = topics;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public Object getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The server's topic ids serve as row ids.
		return topics.get(position).getTopic_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindTopic(convertView, parent, topics.get(position), listener);
	}

	/**
	 * A topic row of item_topic; its button follows the topic through the listener.
	 */
	static View bindTopic(View row, ViewGroup parent, final Topic topic, final Listener listener) {
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic, parent, false);
		}
		((TextView) row.findViewById(R.id.tv_title)).setText(topic.getTitle());
		TextView attend = (TextView) row.findViewById(R.id.btn_attend);
		// Only the value 1 counts as followed; any other value shows 关注.
		boolean attended = topic.getIsattention() == 1;
		attend.setText(attended ? "已关注" : "关注");
		// A disabled button does not fire clicks, so a topic already followed sends no second
		// follow request from this row.
		attend.setEnabled(!attended);
		// Set again on each bind, so a recycled row reports the topic it now shows.
		attend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAttend(topic);
			}
		});
		return row;
	}
}
