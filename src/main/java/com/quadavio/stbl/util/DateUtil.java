package com.quadavio.stbl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** The day of a time in milliseconds, e.g. "2024-05-01". */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
	}

	/** The day and minute of a time in milliseconds, e.g. "2024-05-01 09:30". */
	public static String formatDateTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
	}
}
