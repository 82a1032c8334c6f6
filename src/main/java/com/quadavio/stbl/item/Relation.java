package com.quadavio.stbl.item;

/**
 * How the signed-in user stands to another: following and shielded (1 or 0), and the
 * relationflag of a user (1 master, 2 apprentice).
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

	public static final int MASTER = 1;
	public static final int STUDENT = 2;

	public static boolean isMaster(int flag) {
		return flag == MASTER;
	}

	public static boolean isStu(int flag) {
		return flag == STUDENT;
	}
}
