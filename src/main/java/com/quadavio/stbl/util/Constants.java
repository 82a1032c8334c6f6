package com.quadavio.stbl.util;

import java.io.File;

import com.quadavio.stbl.common.MyApplication;

public class Constants {
	/**
	 * The folder of the voice intros recorded on this device, ending with a separator.
	 */
	public static String VOICE_PATH = voiceDir();

	private static String voiceDir() {
		File dir = new File(MyApplication.getInstance().getExternalFilesDir(null), "voice");
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}
}
