package com.quadavio.stbl.item;

/**
 * How a user stands to the signed-in user, by relationflag: 1 master, 2 apprentice.
 */
public class Relation {
	public static final int MASTER = 1;
	public static final int STUDENT = 2;

	public static boolean isMaster(int flag) {
		return flag == MASTER;
	}

	public static boolean isStu(int flag) {
		return flag == STUDENT;
	}
}
