/*
 * Wraps one MediaPlayer for playing a file path on the music stream. loadSource sets the path and
 * prepares synchronously, and the start, pause, stop, reset and release calls all act on that same
 * player. Position and duration are reported in whole seconds. The stream's device volume is read
 * and set as a ratio of its maximum through AudioManager. Each listener setter attaches a listener
 * that receives this instance and stores the given id in status.
 */
package com.baidu.vi;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioFilePlayer {
	private MediaPlayer player = new MediaPlayer();
	int status;

	private AudioFilePlayer() {
	}

	final native void onPlayCompleted(int id);

	final native boolean onErrorOccured(int errorCode, int id);

	private static int getMaxVolume(AudioManager am) {
		return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	private void prepare() throws IllegalStateException, IOException {
		player.prepare();
	}

	/**
	 * Ratios outside 0 to 1 are ignored. Inside that range the level is truncated, so with a
	 * maximum of 15 a ratio of 0.5 sets 7.
	 */
	private static void setVolumeRatio(float volume) {
		AudioManager am = (AudioManager) AppContextHolder.get().getSystemService(Context.AUDIO_SERVICE);
		int max = getMaxVolume(am);
		if ((volume < 0.0f) || (volume > 1.0f))
			return;
		am.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (max * volume), 0);
	}

	/**
	 * The bound is checked in whole seconds, so for a 90.5 s file 90 passes and seeks to 90000 ms.
	 * Out-of-range values are dropped, but the seek listener is still installed.
	 */
	private void seekToSecond(int second) {
		player.setOnSeekCompleteListener(new SeekCompleteListener(this));
		if ((second <= getDurationSecond()) && (second >= 0))
			player.seekTo(second * 1000);
	}

	private void loadSource(String filePath) throws IllegalArgumentException,
			IllegalStateException, IOException {
		player.setDataSource(filePath);
		prepare();
	}

	private void start() throws IllegalStateException, IOException {
		player.start();
	}

	private void setCompletionListener(int id) {
		player.setOnCompletionListener(new PlayCompletedListener(this));
		this.status = id;
	}

	private void pause() {
		player.pause();
	}

	private void setErrorListener(int id) {
		player.setOnErrorListener(new PlayErrorListener(this));
		this.status = id;
	}

	private void stop() {
		player.stop();
	}

	private void release() {
		player.release();
	}

	private void reset() {
		player.reset();
	}

	private boolean isPlaying() {
		return player.isPlaying();
	}

	private int getCurrentSecond() {
		return player.getCurrentPosition() / 1000;
	}

	private int getDurationSecond() {
		return player.getDuration() / 1000;
	}

	private static float getVolumeRatio() {
		AudioManager am = (AudioManager) AppContextHolder.get().getSystemService(Context.AUDIO_SERVICE);
		return (float) am.getStreamVolume(AudioManager.STREAM_MUSIC) / getMaxVolume(am);
	}
}
