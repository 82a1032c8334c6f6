package com.baidu.vi;

import android.media.MediaPlayer;

/**
 * Hands a playback error to the engine, with the id of the player's last listener call.
 */
class PlayErrorListener implements MediaPlayer.OnErrorListener {
	private final AudioFilePlayer player;

	PlayErrorListener(AudioFilePlayer player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return player.onErrorOccured(what, player.status);
	}
}
