/*
 * One entry of UserTag's others list, an id with its title; Serializable like the UserTag that
 * holds it.
 */
package com.quadavio.stbl.item;

import java.io.Serializable;

/**
 * One of a user's other tags.
 */
public class TagOther implements Serializable {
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
