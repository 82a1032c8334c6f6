/*
 * Checks three placeholder screens, TuanAct, TaskAct and WishAct, the same way: each shows its
 * title and answers successive btn_ok taps with a fixed sequence of toasts.
 */
package com.quadavio.stbl.act.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;

@RunWith(RobolectricTestRunner.class)
public class ComingSoonScreensTest {

	@Test
	public void eachScreenShowsItsTitleAndToastsTheMessagesInTurnThenKeepsTheLast() {
		check(TuanAct.class, "爽团");
		check(TaskAct.class, "任务大厅");
		check(WishAct.class, "许愿树");
	}

	private void check(Class<? extends Activity> screen, String title) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Four taps for three messages: the fourth repeats the third, so the sequence stops at its
		// last entry instead of wrapping.
		String[] expected = { "很快上线啦！", "亲，别急！马上就会上线了。", "亲，戳爆啦！~>_<~", "亲，戳爆啦！~>_<~" };
		for (String message : expected) {
			activity.findViewById(R.id.btn_ok).performClick();
			assertEquals(message, ShadowToast.getTextOfLatestToast());
		}
	}
}
