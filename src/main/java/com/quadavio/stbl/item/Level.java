/*
 * Holds two level names as strings, each with a getter and a setter and no other logic.
 */
package com.quadavio.stbl.item;

/**
 * A user's levels: contacts (人脉) and wealth (财富).
 */
public class Level {
	private String levelcontactname;
	private String levelrichname;

	public String getLevelcontactname() {
		return levelcontactname;
	}

	public void setLevelcontactname(String levelcontactname) {
		this.levelcontactname = levelcontactname;
	}

	public String getLevelrichname() {
		return levelrichname;
	}

	public void setLevelrichname(String levelrichname) {
		this.levelrichname = levelrichname;
	}
}
