package com.quadavio.stbl.model;

/**
 * A banner of the community: its picture and the topic it opens.
 */
public class Banner {
	public String imgurl;
	public long topic_id;
}
