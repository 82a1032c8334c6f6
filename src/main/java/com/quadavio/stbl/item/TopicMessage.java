package com.quadavio.stbl.item;

/**
 * A reply to one of the signed-in user's posts.
 */
public class TopicMessage {
	public long message_id;
	public TopicThread comment;
	public ThreadReplyItem reply;

	public TopicThread getComment() {
		return comment;
	}
}
