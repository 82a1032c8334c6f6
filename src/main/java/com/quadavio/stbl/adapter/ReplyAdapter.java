/*
 * Holds the replies in an in-memory list and shows each one as nickname, a full-width colon and
 * content. Each add or remove method changes the list and then calls notifyDataSetChanged, so the
 * view refreshes.
 */
package com.quadavio.stbl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadavio.stbl.item.ThreadReplyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to a post, "nickname：text" a row, oldest first.
 */
public class ReplyAdapter extends BaseAdapter {
	/**
	 * This field is public; changing it directly, without the add and remove methods, skips the
	 * refresh.
	 */
	public List<ThreadReplyItem> list = new ArrayList<ThreadReplyItem>();
	private final Context context;

	public ReplyAdapter(Context context) {
		this.context = context;
	}

	public void addReplies(List<ThreadReplyItem> replies) {
		list.addAll(replies);
		notifyDataSetChanged();
	}

	public void addReply(ThreadReplyItem reply) {
		list.add(reply);
		notifyDataSetChanged();
	}

	/**
	 * index is a list position, and any index outside 0..size-1 throws IndexOutOfBoundsException.
	 */
	public void removeReply(int index) {
		list.remove(index);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are reply ids, so the list's item-click id identifies the tapped reply.
		return list.get(position).getReply_id();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
		row.setPadding(24, 16, 24, 16);
		ThreadReplyItem reply = list.get(position);
		row.setText(reply.getReply_user_nickname() + "：" + reply.getReply_content());
		return row;
	}
}
