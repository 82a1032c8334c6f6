/*
 * Holds the id, nickname and image URL shown for a recommended master; the fields share UserItem's
 * names, but the class stands apart from it.
 */
package com.quadavio.stbl.model;

/**
 * A recommended master.
 */
public class MasterItem {
	private long userid;
	private String nickname;
	private String imgurl;

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
