/*
 * One reply under a TopicThread: reply id, replier id and nickname, and text; the fields are
 * public without setters, so values are assigned directly.
 */
package com.quadavio.stbl.item;

import java.io.Serializable;

/**
 * A reply to a post.
 */
public class ThreadReplyItem implements Serializable {
	public long reply_id;
	public long reply_user_id;
	public String reply_content;
	public String reply_user_nickname;

	public long getReply_id() {
		return reply_id;
	}

	public long getReply_user_id() {
		return reply_user_id;
	}

	public String getReply_content() {
		return reply_content;
	}

	public String getReply_user_nickname() {
		return reply_user_nickname;
	}
}
