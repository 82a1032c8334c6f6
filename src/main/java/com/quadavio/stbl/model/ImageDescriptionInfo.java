package com.quadavio.stbl.model;

import java.io.Serializable;

/**
 * A goods photo: its local path or URL, its description, and the id the server gave its upload.
 */
public class ImageDescriptionInfo implements Serializable {
	private String imgurl;
	private String description;
	private String imgId;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
}
