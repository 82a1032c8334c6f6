package com.baidu.vi;

import android.media.MediaPlayer;

/**
 * Tells the engine that playback ended, with the id of the player's last listener call.
 */
class PlayCompletedListener implements MediaPlayer.OnCompletionListener {
	private final AudioFilePlayer player;

	PlayCompletedListener(AudioFilePlayer player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.onPlayCompleted(player.status);
	}
}
