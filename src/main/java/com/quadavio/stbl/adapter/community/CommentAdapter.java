/*
 * Binds each post of a topic to a row of item_topic_comment, and shows the delete button only
 * where the author's id matches the signed-in account's id. The list belongs to the caller, who
 * changes it and then calls notifyDataSetChanged. setTopicTitle makes that call itself, because
 * every row's text carries the title. A tap on a visible delete button goes to the listener set
 * with setListener, so that listener must be in place before any tap.
 */
package com.quadavio.stbl.adapter.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.AccountUtil;

import java.util.ArrayList;

/**
 * The posts of a topic: author, "#topic#" and text, reply count, and 删除 on the user's own posts.
 */
public class CommentAdapter extends BaseAdapter {
	public interface Listener {
		void onDelete(TopicThread comment);
	}

	/**
	 * Kept by reference, not copied; getCount and getView read it afresh on each call.
	 */
	private final ArrayList<TopicThread> comments;
	/**
	 * Empty until setTopicTitle is called; getView puts it between two # marks ahead of each
	 * post's text.
	 */
	private String topicTitle = "";
	private Listener listener;

	public CommentAdapter(ArrayList<TopicThread> comments) {
		this.comments = comments;
	}

	public void setTopicTitle(String title) {
		topicTitle = title;
		notifyDataSetChanged();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The server's comment id serves as the row id, so ids stay with their posts when the list
		// changes.
		return comments.get(position).getComment_id();
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// A recycled row is reused as it is; everything below is set again on every bind, so no
		// text or button state from its earlier post remains.
		if (row == null) {
			row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_comment, parent, false);
		}
		final TopicThread comment = comments.get(position);
		((TextView) row.findViewById(R.id.tv_name)).setText(comment.getUser().getNickname());
		((TextView) row.findViewById(R.id.tv_content)).setText("#" + topicTitle + "# " + comment.getContent());
		((TextView) row.findViewById(R.id.tv_reply_count)).setText("回复:" + comment.getReply_count());
		View delete = row.findViewById(R.id.btn_delete);
		// Compares as text: the account's stored id against the author's numeric id turned into a
		// string, e.g. "42" equals String.valueOf(42).
		boolean mine = AccountUtil.getUserId(parent.getContext()).equals(String.valueOf(comment.getUser().getUserid()));
		// Set on every bind, because a recycled row may come from another user's post.
		delete.setVisibility(mine ? View.VISIBLE : View.GONE);
		// A new click listener on each bind captures this row's post and replaces the one from the
		// row's earlier use.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onDelete(comment);
			}
		});
		return row;
	}
}
