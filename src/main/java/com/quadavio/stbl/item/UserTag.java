/*
 * A user's tags in one object: the industry and the profession, each as an id with its name, plus
 * a list of other tags.
 */
package com.quadavio.stbl.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's tags: industry, profession and other tags.
 */
public class UserTag implements Serializable {
	/**
	 * 0 until set, as with professionsid.
	 */
	private int tradesid;
	private String tradesname;
	private int professionsid;
	private String professionsname;
	/**
	 * Starts as an empty list, so a user with no other tags needs no null check unless setOthers
	 * is given null.
	 */
	private List<TagOther> others = new ArrayList<TagOther>();

	public int getTradesid() {
		return tradesid;
	}

	public void setTradesid(int tradesid) {
		this.tradesid = tradesid;
	}

	public String getTradesname() {
		return tradesname;
	}

	public void setTradesname(String tradesname) {
		this.tradesname = tradesname;
	}

	public int getProfessionsid() {
		return professionsid;
	}

	public void setProfessionsid(int professionsid) {
		this.professionsid = professionsid;
	}

	public String getProfessionsname() {
		return professionsname;
	}

	public void setProfessionsname(String professionsname) {
		this.professionsname = professionsname;
	}

	public List<TagOther> getOthers() {
		return others;
	}

	public void setOthers(List<TagOther> others) {
		this.others = others;
	}
}
