package com.quadavio.stbl.item;

import java.io.Serializable;

/**
 * The ad shown when the app starts.
 */
public class EnterAd implements Serializable {
	private String adimgurl;

	public String getAdimgurl() {
		return adimgurl;
	}

	public void setAdimgurl(String adimgurl) {
		this.adimgurl = adimgurl;
	}
}
