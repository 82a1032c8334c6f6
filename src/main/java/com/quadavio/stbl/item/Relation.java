package com.quadavio.stbl.item;

/**
 * How the signed-in user stands to another: 1 following / shielded, 0 not.
 */
public class Relation {
	private int isattention;
	private int isshield;

	public int getIsattention() {
		return isattention;
	}

	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}

	public int getIsshield() {
		return isshield;
	}

	public void setIsshield(int isshield) {
		this.isshield = isshield;
	}
}
