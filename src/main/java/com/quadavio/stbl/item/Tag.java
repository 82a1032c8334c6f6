package com.quadavio.stbl.item;

/**
 * A tag: an industry, a profession or another tag.
 */
public class Tag {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
