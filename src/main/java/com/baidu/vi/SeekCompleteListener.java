package com.baidu.vi;

import android.media.MediaPlayer;

/**
 * Seek listener of an AudioFilePlayer: the engine asks for no report when a seek ends.
 */
class b implements MediaPlayer.OnSeekCompleteListener {
	b(AudioFilePlayer player) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
}
