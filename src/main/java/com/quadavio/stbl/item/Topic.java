package com.quadavio.stbl.item;

import java.io.Serializable;

/**
 * A topic of the community; isattention is 1 when the signed-in user follows it.
 */
public class Topic implements Serializable {
	public long topic_id;
	public String title;
	public int isattention;

	public long getTopic_id() {
		return topic_id;
	}

	public String getTitle() {
		return title;
	}

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}
}
