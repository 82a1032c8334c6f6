/*
 * Binds each reply message to a row of item_topic_message. The top line shows the replier's
 * nickname and the reply text, and the line below shows the post that was answered, prefixed 原帖.
 * Only the post line is clickable, and a tap on it hands the whole message to the listener so the
 * caller can open its topic.
 */
package com.quadavio.stbl.adapter.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.TopicMessage;

import java.util.ArrayList;

/**
 * Replies to the user's posts: who replied what, above the post replied to (a tap on the post
 * opens its topic).
 */
public class MessageAdapter extends BaseAdapter {
	public interface Listener {
		void onOpenTopic(TopicMessage message);
	}

	private final ArrayList<TopicMessage> messages;
	private Listener listener;

	public MessageAdapter(ArrayList<TopicMessage> messages) {
		this.messages = messages;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The server's message id serves as the row id.
		return messages.get(position).message_id;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// Recycled rows are refilled below, both their texts and their click listener.
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_message, parent, false);
		}
		final TopicMessage message = messages.get(position);
		((TextView) row.findViewById(R.id.tv_content)).setText(
				message.reply.getReply_user_nickname() + "回复了你：" + message.reply.getReply_content());
		TextView comment = (TextView) row.findViewById(R.id.tv_comment);
		comment.setText("原帖：" + message.getComment().getContent());
		// The listener holds this row's message and is replaced on each bind, so a recycled row
		// never opens the topic of an earlier message.
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onOpenTopic(message);
			}
		});
		return row;
	}
}
