package com.quadavio.stbl.item;

/**
 * The roleflag of a user: MASTER for a master (导师), anything else for everybody else.
 */
public class UserRole {
	public static final int MASTER = 1;

	public static boolean isNotMaster(int roleflag) {
		return roleflag != MASTER;
	}
}
