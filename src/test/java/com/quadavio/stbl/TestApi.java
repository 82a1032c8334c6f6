package com.quadavio.stbl;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import apiserver.State;

/**
 * The API server for screen tests, and waiting for its replies on the main looper.
 */
public final class TestApi {
	private TestApi() {
	}

	/** The running server, with its state cleared. */
	public static ApiServer server() {
		ApiServer server = running();
		server.state.reset();
		return server;
	}

	private static ApiServer running() {
		try {
			return ApiServer.running();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until done holds, for at most ten seconds. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out waiting for the server's reply", done.getAsBoolean());
	}

	/** Opens a server session for user and keeps its token where the app reads it. */
	public static void signIn(Context context, State.User user) {
		String token = running().state.signIn(user);
		context.getSharedPreferences("login_session", Context.MODE_PRIVATE).edit()
				.putString("accesstoken", token).putString("userid", String.valueOf(user.id)).commit();
	}
}
