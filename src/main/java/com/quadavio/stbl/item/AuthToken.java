/*
 * Plain data holder: every field has a getter and a setter, and there is no other logic.
 */
package com.quadavio.stbl.item;

/**
 * A session as a login answers it: the tokens and the signed-in user.
 */
public class AuthToken {
	/**
	 * The tokens are plain strings; expiriestime is kept beside them, but nothing in this class
	 * compares it with a clock.
	 */
	private String accesstoken;
	private String refreshtoken;
	private long userid;
	private String rongyuntoken;
	private long expiriestime;
	private String liveRoomToken;
	/**
	 * The signed-in user as a UserItem, the same type MyApplication keeps as its current user.
	 */
	private UserItem userinfo;

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getRefreshtoken() {
		return refreshtoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getRongyuntoken() {
		return rongyuntoken;
	}

	public void setRongyuntoken(String rongyuntoken) {
		this.rongyuntoken = rongyuntoken;
	}

	public long getExpiriestime() {
		return expiriestime;
	}

	public void setExpiriestime(long expiriestime) {
		this.expiriestime = expiriestime;
	}

	public String getLiveRoomToken() {
		return liveRoomToken;
	}

	public void setLiveRoomToken(String liveRoomToken) {
		this.liveRoomToken = liveRoomToken;
	}

	public UserItem getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserItem userinfo) {
		this.userinfo = userinfo;
	}
}
