package com.quadavio.stbl.model;

/**
 * A WeChat user's profile.
 */
public class WxInfo {
	public String openid;
	public String unionid;
	public String nickname;
	public String headimgurl;
	public String sex;
}
