package com.quadavio.stbl.util;

/**
 * Ids made on the device.
 */
public class IdUtil {
	/** An id from the clock, in milliseconds. */
	public static long now() {
		return System.currentTimeMillis();
	}
}
