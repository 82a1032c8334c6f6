package com.baidu.vi;

import android.media.MediaPlayer;

/**
 * Seek listener of an AudioFilePlayer: the engine asks for no report when a seek ends.
 */
class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	SeekCompleteListener(AudioFilePlayer player) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
}
