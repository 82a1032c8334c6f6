/*
 * One post on a topic: its ids, text, pictures, author, creation time and a preview of its
 * replies.
 */
package com.quadavio.stbl.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A post (follow-up) on a topic, with its author and its first replies.
 */
public class TopicThread implements Serializable {
	public long comment_id;
	public long topic_id;
	public String content;
	public StatusesPic img_url;
	public UserItem user;
	public long create_time;
	/**
	 * Starts empty and stays non-null unless reassigned; it holds only the replies sent with the
	 * post, so reply_count, not reply.size(), gives the total.
	 */
	public List<ThreadReplyItem> reply = new ArrayList<ThreadReplyItem>();
	public int reply_count;

	public long getComment_id() {
		return comment_id;
	}

	public String getContent() {
		return content;
	}

	public StatusesPic getImg_url() {
		return img_url;
	}

	public UserItem getUser() {
		return user;
	}

	public long getCreate_time() {
		return create_time;
	}

	public List<ThreadReplyItem> getReply() {
		return reply;
	}

	public int getReply_count() {
		return reply_count;
	}

	public void setReply_count(int reply_count) {
		this.reply_count = reply_count;
	}
}
