/*
 * Copies the entries of an authorization result map into a WxInfo.
 */
package com.quadavio.stbl.util;

import com.quadavio.stbl.model.WxInfo;

import java.util.Map;

public class TencentUtil {
	/** The WeChat profile that Umeng hands over after authorization. */
	public static WxInfo parseWxInfo(Map<String, Object> data) {
		WxInfo info = new WxInfo();
		// Missing keys leave these fields null.
		info.openid = (String) data.get("openid");
		info.unionid = (String) data.get("unionid");
		info.nickname = (String) data.get("screen_name");
		info.headimgurl = (String) data.get("profile_image_url");
		// gender is turned into text, so a missing gender becomes "null".
		info.sex = String.valueOf(data.get("gender"));
		return info;
	}
}
