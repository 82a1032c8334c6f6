/*
 * Drives the card edit screen and its tag picker under Robolectric against a local test API
 * server, where the stored tags of a seeded user feed the screen. One test walks the tag labels,
 * the jump to the picker, and a voice recording whose file is uploaded and then played back.
 * Another swaps in a recorder shadow whose start throws, to check that stopping is still handled.
 * The third edits tags in the picker and checks both the server's stored tags and the reloaded
 * edit screen. Each test signs the user in before building any activity.
 */
package com.quadavio.stbl.act.mine;

import static com.quadavio.stbl.act.mine.MineSuperCardActTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.item.UserTag;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apiserver.ApiServer;
import apiserver.CardRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class SuperCardEditActTest {
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own server and its
	 * own copy of this user.
	 */
	ApiServer server = TestApi.server();
	State.User me = server.state.addUser("13800000002", "secret", "小明");

	@Test
	public void showsTagsRecordsPlaysAndUploadsTheVoiceIntro() throws Exception {
		// Seeds the stored tags before the screen is built, so its first load sees trade 1,
		// profession 101 and other tag 1004, whose names the assertions below expect.
		CardRoutes.cards(server).tags.put(me.id, JSON.parseObject("{tradesid:1,professionsid:101,others:[1004]}"));
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		ActivityController<SuperCardEditAct> controller = Robolectric.buildActivity(SuperCardEditAct.class).setup();
		SuperCardEditAct act = controller.get();
		// The tags arrive asynchronously, so the test waits for the trade label before reading any
		// other label.
		TestApi.await(() -> "互联网".equals(text(act, R.id.tvTrade)));
		assertEquals("标签设置", text(act, R.id.tv_title));
		// Joins the job and first-tag labels with a space so both are checked in one assertion.
		assertEquals("产品经理 音乐", text(act, R.id.tvJob) + " " + text(act, R.id.tvTag1));

		act.findViewById(R.id.addTag).performClick();
		Intent tags = shadowOf(act).getNextStartedActivity();
		assertEquals(SuperTagsAct.class.getName(), tags.getComponent().getClassName());
		// The picker receives the loaded tags as a serialized extra, and 101 is the seeded
		// profession id.
		assertEquals(101, ((UserTag) tags.getSerializableExtra("tag")).getProfessionsid());

		act.findViewById(R.id.voice_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imgVoiceStart).performClick();
		// Idling the main looper runs the posted work that puts the dialog into its recording
		// state.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在录音", text(dialog, R.id.voice_record_tip));
		assertEquals("已录制0秒", text(dialog, R.id.window_content));
		// Advancing the clock one second lets the per-second counter go from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("已录制1秒", text(dialog, R.id.window_content));
		// A second click on the same button ends the recording.
		dialog.findViewById(R.id.imgVoiceStart).performClick();
		assertEquals("录制完成", text(dialog, R.id.voice_record_tip));
		byte[] voice = { 35, 33, 65, 77, 82, 10 };
		// The shadow recorder writes no audio, so the test writes known bytes to the activity's
		// file path itself; the same bytes are compared after the upload.
		try (FileOutputStream out = new FileOutputStream(new File(act.filePath))) {
			out.write(voice); // what the recorder wrote
		}
		// the recording has ended: it is uploaded
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The upload only runs after the clock moves on, and this toast shows the server took it.
		TestApi.await(() -> "上传录音成功".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stores the uploaded file's address in the profile field phonetic, and
		// fetching that address must give back exactly the bytes written above.
		String url = me.profile.getString("phonetic");
		assertArrayEquals(voice, com.quadavio.stbl.util.HttpCore.fetch(url, ""));
		dialog.findViewById(R.id.window_close).performClick();
		assertTrue(!dialog.isShowing());

		// Registers a 2000 ms duration and zero preparation delay for the recorded file, so the
		// shadow player can play it at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act.filePath), new ShadowMediaPlayer.MediaInfo(2000, 0));
		act.findViewById(R.id.voice_listener).performClick();
		assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
		assertTrue(act.player.isPlaying());
		controller.destroy();
	}

	/** A recorder whose start fails, as while another app holds the microphone. */
	@Implements(MediaRecorder.class)
	public static class BusyMicRecorder extends ShadowMediaRecorder {
		/**
		 * Throws at once, so the recorder never reaches the recording state.
		 */
		@Implementation
		protected void start() {
			throw new IllegalStateException("start failed");
		}

		@Implementation
		protected void stop() {
			// Only a recorder in the recording state may stop, and since start always fails above,
			// every stop the screen makes takes the throwing branch.
			if (getState() != STATE_RECORDING) {
				throw new IllegalStateException(); // as MediaRecorder does
			}
			// Otherwise the usual shadow stop runs.
			super.stop();
		}
	}

	@Test
	@Config(shadows = BusyMicRecorder.class)
	public void aRecordingThatCouldNotStartIsStoppedWithoutACrash() {
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		SuperCardEditAct act = Robolectric.buildActivity(SuperCardEditAct.class).setup().get();
		act.findViewById(R.id.voice_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.imgVoiceStart).performClick();
		dialog.findViewById(R.id.imgVoiceStart).performClick();
		assertEquals("录制完成", text(dialog, R.id.voice_record_tip));
	}

	@Test
	public void picksIndustryJobAndOtherTagsAndTheEditScreenReloads() {
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		SuperTagsAct bare = Robolectric.buildActivity(SuperTagsAct.class).setup().get();
		// Opened with no tag extra, the picker shows a toast saying the tag is null but still
		// loads its tag lists.
		assertEquals("tag is null", ShadowToast.getTextOfLatestToast());
		TestApi.await(() -> bare.tagResult != null);
		bare.findViewById(R.id.tag_industry_lin).performClick();
		// The industry list offers the three entries from the server's tag data.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());

		// Other tag 1000 is seeded so that the ids the picker keeps can be checked.
		CardRoutes.cards(server).tags.put(me.id, JSON.parseObject("{tradesid:1,professionsid:101,others:[1000]}"));
		ActivityController<SuperCardEditAct> edit = Robolectric.buildActivity(SuperCardEditAct.class).setup();
		TestApi.await(() -> edit.get().userTag != null);
		edit.get().findViewById(R.id.addTag).performClick();
		// The picker is built from the very intent the edit screen started, so it gets the loaded
		// tag extra.
		SuperTagsAct act = Robolectric.buildActivity(SuperTagsAct.class, shadowOf(edit.get()).getNextStartedActivity())
				.setup().get();
		assertEquals("互联网", text(act, R.id.tag_industry_text));
		TestApi.await(() -> act.tagResult != null);
		// Other ids are kept as one string, with a bar after each id.
		assertEquals("1000|", act.otherIds); // a save now keeps the other tags

		act.findViewById(R.id.tag_industry_lin).performClick();
		// Choosing another industry puts the job label back to its prompt.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 金融
		assertEquals("选择职业", text(act, R.id.tag_job_text));
		// The job list for the new industry loads asynchronously.
		TestApi.await(() -> act.tagList != null);
		act.findViewById(R.id.tag_job_lin).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 会计
		assertEquals("会计", text(act, R.id.tag_job_text));
		// Clicking grid position 0 turns off the one selected other tag, leaving none.
		act.tagGrid.performItemClick(null, 0, 0); // 旅行 unselected: no other tag is left
		act.findViewById(R.id.tadAddBtn).performClick();

		// Saving finishes the picker and reloads the edit screen; waiting for both keeps the old
		// labels from being read.
		TestApi.await(() -> act.isFinishing() && "金融".equals(text(edit.get(), R.id.tvTrade)));
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
		assertEquals("会计", text(edit.get(), R.id.tvJob));
		// With no other tag left, the first tag label is hidden.
		assertEquals(View.GONE, edit.get().findViewById(R.id.tvTag1).getVisibility());
		// The server must now hold trade 2, profession 202 and an empty others list, and map
		// equality ignores key order.
		assertEquals(JSON.parseObject("{others:[],professionsid:202,tradesid:2}"),
				CardRoutes.cards(server).tags.get(me.id));
		edit.destroy();
	}
}
