package com.quadavio.stbl.item;

/**
 * A photo of a user's album.
 */
public class Photo {
	private String middleurl;

	public String getMiddleurl() {
		return middleurl;
	}

	public void setMiddleurl(String middleurl) {
		this.middleurl = middleurl;
	}
}
