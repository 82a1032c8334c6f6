package com.quadavio.stbl.item;

/**
 * The URLs of an uploaded image.
 */
public class ImgUrl {
	private String large;

	public String getLarge() {
		return large;
	}

	public void setLarge(String large) {
		this.large = large;
	}
}
