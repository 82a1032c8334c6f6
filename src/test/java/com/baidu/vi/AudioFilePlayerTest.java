/*
 * Robolectric test that drives AudioFilePlayer only through reflection, calling its private
 * methods by name in the order the engine uses them: load, set a listener id, start, seek, pause,
 * change volume, then play to the end and force a MediaPlayer error. EngineShadow replaces the
 * player's two callbacks so each call is appended to the shared calls list, and the assertions
 * read its last entry. ShadowMediaPlayer supplies a 5000 ms duration for the file, and the main
 * looper is idled after each seek and to let playback finish.
 */
package com.baidu.vi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays the part of the native engine: it calls the player's private methods as the engine does
 * and takes the two native callbacks through a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.baidu.vi", shadows = AudioFilePlayerTest.EngineShadow.class)
public class AudioFilePlayerTest {
	/**
	 * Static because Robolectric creates the shadow instances itself; the test clears it first so
	 * earlier runs leave no entries.
	 */
	static final List<String> calls = new ArrayList<>();

	@Implements(AudioFilePlayer.class)
	public static class EngineShadow {
		@Implementation
		protected void onPlayCompleted(int id) {
			calls.add("completed " + id);
		}

		@Implementation
		protected boolean onErrorOccured(int errorCode, int id) {
			calls.add("error " + errorCode + " " + id);
			return true;
		}
	}

	@Test
	public void engineDrivesPlaybackAndHearsCompletionAndErrors() throws Exception {
		calls.clear();
		String file = "/sdcard/voice.amr";
		// The shadow player needs media info for this path; 5000 ms gives the five-second duration
		// checked below.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The constructor is not public, so it is opened by reflection like the other members.
		Constructor<AudioFilePlayer> constructor = AudioFilePlayer.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		AudioFilePlayer player = constructor.newInstance();

		call(player, "loadSource", file);
		// The completion at the end carries 9, the id passed later to setErrorListener, not this
		// 7.
		call(player, "setCompletionListener", 7);
		call(player, "start");
		assertTrue((Boolean) call(player, "isPlaying"));
		call(player, "seekToSecond", 2);
		// The seek completes through the main looper, so it must be idled before the position is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, call(player, "getCurrentSecond"));
		assertEquals(5, call(player, "getDurationSecond"));
		// 9 s is past the 5 s duration and the position stays at 2, so an out-of-range seek has no
		// effect.
		call(player, "seekToSecond", 9);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, call(player, "getCurrentSecond"));
		call(player, "pause");
		assertFalse((Boolean) call(player, "isPlaying"));

		// The volume methods are static, so call passes a null receiver; stream 3 is the music
		// stream.
		call(null, "setVolumeRatio", 0.5f);
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
		// Half of the stream maximum with integer division: for a maximum of 15 the test expects
		// 7.
		assertEquals(am.getStreamMaxVolume(3) / 2, am.getStreamVolume(3));
		assertEquals((float) am.getStreamVolume(3) / am.getStreamMaxVolume(3), (Float) call(null, "getVolumeRatio"), 0.0001f);
		// A ratio above 1 is ignored and the volume stays at the earlier half.
		call(null, "setVolumeRatio", 1.5f);
		assertEquals(am.getStreamMaxVolume(3) / 2, am.getStreamVolume(3));

		call(player, "setErrorListener", 9);
		call(player, "start");
		// Playback resumes at second 2 of 5, so 4 s of looper time is enough to reach the end and
		// fire the completion callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("completed 9", calls.get(calls.size() - 1));

		// Takes the MediaPlayer from the private player field and makes its shadow report a
		// server-died error, which the player must pass on with its id.
		ShadowMediaPlayer shadowPlayer = Shadow.extract(field(player));
		shadowPlayer.invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertEquals("error " + MediaPlayer.MEDIA_ERROR_SERVER_DIED + " 9", calls.get(calls.size() - 1));
	}

	/**
	 * Uses the first declared method with that name and argument count, so overloads are told
	 * apart only by arity; Method.invoke unboxes the boxed arguments and a null player serves
	 * static methods.
	 */
	private static Object call(AudioFilePlayer player, String name, Object... args) throws Exception {
		for (Method method : AudioFilePlayer.class.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == args.length) {
				method.setAccessible(true);
				return method.invoke(player, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Reads the private MediaPlayer field named player.
	 */
	private static MediaPlayer field(AudioFilePlayer player) throws Exception {
		java.lang.reflect.Field f = AudioFilePlayer.class.getDeclaredField("player");
		f.setAccessible(true);
		return (MediaPlayer) f.get(player);
	}
}
