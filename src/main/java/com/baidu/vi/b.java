package com.baidu.vi;

import android.media.MediaPlayer;

/**
 * Seek listener of an AudioFilePlayer: the engine asks for no report when a seek ends.
 */
class b implements MediaPlayer.OnSeekCompleteListener {
	private final AudioFilePlayer player;

	b(AudioFilePlayer player) {
		this.player = player;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}
}
