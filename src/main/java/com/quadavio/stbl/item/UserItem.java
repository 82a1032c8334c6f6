/*
 * Holds one user's profile and account fields behind plain getters and setters; the same type
 * serves as a TopicThread's author, a UserContainer's user and a GroupMemberList's members, and
 * AccountUtil.getUserType reads roleflag from the stored user.
 */
package com.quadavio.stbl.item;

import java.io.Serializable;

/**
 * A user as the server describes one.
 */
public class UserItem implements Serializable {
	/**
	 * A long here, while AccountUtil.getUserId reads the signed-in id as a string from the login
	 * session, so a comparison must convert one side.
	 */
	private long userid;
	private String nickname;
	private String imgurl;
	private String telphone;
	/**
	 * Like the other int fields, 0 until set.
	 */
	private int gender;
	private int age;
	/**
	 * Checked against UserRole.MASTER (1) by UserRole.isNotMaster; an unset 0 counts as not a
	 * master, and AccountUtil.getUserType then returns "0".
	 */
	private int roleflag;
	private long masterid;
	private String openid;
	private String unionid;
	private String invitecode;
	private String cityname;
	/**
	 * The 1 or 2 tested by Relation.isMaster and Relation.isStu; any other value, including an
	 * unset 0, passes neither.
	 */
	private int relationflag;
	private String phonePrex;
	private String loginPwd;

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

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getRoleflag() {
		return roleflag;
	}

	public void setRoleflag(int roleflag) {
		this.roleflag = roleflag;
	}

	public long getMasterid() {
		return masterid;
	}

	public void setMasterid(long masterid) {
		this.masterid = masterid;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getInvitecode() {
		return invitecode;
	}

	public void setInvitecode(String invitecode) {
		this.invitecode = invitecode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getRelationflag() {
		return relationflag;
	}

	public void setRelationflag(int relationflag) {
		this.relationflag = relationflag;
	}

	public String getPhonePrex() {
		return phonePrex;
	}

	public void setPhonePrex(String phonePrex) {
		this.phonePrex = phonePrex;
	}

	public String getLoginPwd() {
		return loginPwd;
	}

	public void setLoginPwd(String loginPwd) {
		this.loginPwd = loginPwd;
	}

	private String signature;
	private String phonetic;
	private String imgmiddleurl;

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getImgmiddleurl() {
		return imgmiddleurl;
	}

	public void setImgmiddleurl(String imgmiddleurl) {
		this.imgmiddleurl = imgmiddleurl;
	}
}
