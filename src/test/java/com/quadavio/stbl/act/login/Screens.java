package com.quadavio.stbl.act.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.function.Supplier;

import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.TestApi;

import apiserver.ApiServer;
import apiserver.LoginRoutes;

/** What the login screens' tests do with a screen: type, click, read, and the server's codes. */
final class Screens {
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast and checks its text. */
	static void toast(String expected) {
		TestApi.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}

	/** The answer to the captcha whose key the screen holds, once it holds one. */
	static String captcha(ApiServer server, Supplier<String> key) {
		TestApi.await(() -> LoginRoutes.area(server.state).captchas.containsKey(key.get()));
		return LoginRoutes.area(server.state).captchas.get(key.get());
	}

	static String smsCode(ApiServer server, String phone) {
		TestApi.await(() -> LoginRoutes.area(server.state).smsCodes.containsKey(phone));
		return LoginRoutes.area(server.state).smsCodes.get(phone);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertStarted(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}
}
