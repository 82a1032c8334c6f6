/*
 * Checks the super-card screen for the signed-in user against seeded server data: profile fields,
 * the trade, profession and tag names from the card tags, six thumbnails out of eight stored
 * photos, the no-voice toast and the edit button. It then changes the server's tags and profile
 * and posts EventTypeCommon(1). After that the screen reloads, hides the unused third tag and
 * plays the new voice URL. The text helpers read any TextView in an activity or a dialog.
 */
package com.quadavio.stbl.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.item.EventTypeCommon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apiserver.ApiServer;
import apiserver.CardRoutes;
import apiserver.State;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MineSuperCardActTest {

	@Test
	public void showsMyCardPhotosAndVoiceAndReloadsAfterTagsAreSaved() throws Exception {
		ApiServer server = TestApi.server();
		State.User me = server.state.addUser("13800000001", "secret", "小明");
		// Fields the card shows directly; user_gender_age displays just 25 as text.
		me.profile.putAll(JSON.parseObject("{age:25,gender:1,cityname:'杭州',signature:'你好'}"));
		CardRoutes.Cards cards = CardRoutes.cards(server);
		// Trade id 1 and profession id 102 show as 互联网 and 程序员; of the four other tag ids, only
		// the first three fit the three tag views.
		cards.tags.put(me.id, JSON.parseObject("{tradesid:1,professionsid:102,others:[1000,1001,1002,1003]}"));
		List<String> photos = new ArrayList<>();
		// Eight photo URLs, more than the six thumbnail slots the screen lays out.
		for (int i = 0; i < 8; i++) {
			photos.add(server.serveFile("photo/" + i + ".png", new byte[] { 1 }));
		}
		cards.photos.put(me.id, photos);
		Application app = RuntimeEnvironment.getApplication();
		TestApi.signIn(app, me);

		ActivityController<MineSuperCardAct> controller = Robolectric.buildActivity(MineSuperCardAct.class).setup();
		MineSuperCardAct act = controller.get();
		// Waits until the name is shown and all eight photo URLs are held.
		TestApi.await(() -> "小明".equals(text(act, R.id.name)) && act.photos.size() == 8);
		assertEquals("25", text(act, R.id.user_gender_age));
		assertEquals("杭州", text(act, R.id.user_city));
		assertEquals("个性签名:你好", text(act, R.id.user_signature));
		assertEquals("人脉Lv1", text(act, R.id.level_people));
		assertEquals("财富Lv1", text(act, R.id.level_wealth));
		assertEquals("互联网 程序员 旅行 摄影 美食", text(act, R.id.tvTrade) + " " + text(act, R.id.tvJob) + " "
				+ text(act, R.id.tvTag1) + " " + text(act, R.id.tvTag2) + " " + text(act, R.id.tvTag3));
		assertEquals(View.VISIBLE, act.findViewById(R.id.tvTag3).getVisibility());

		// six thumbnails; a tap opens the photo
		LinearLayout slots = (LinearLayout) act.findViewById(R.id.photo_lin);
		assertEquals(6, slots.getChildCount());
		// The sixth slot, the last one, opens the photo in a dialog.
		slots.getChildAt(5).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		act.findViewById(R.id.playVoiceImg).performClick();
		// No phonetic URL is in the profile yet.
		assertEquals("ta还没有上传语音", ShadowToast.getTextOfLatestToast());

		// tags saved elsewhere, and a voice intro uploaded: the card reloads
		String voice = server.serveFile("phonetic/me.amr", new byte[] { 2 });
		me.profile.put("phonetic", voice);
		cards.tags.put(me.id, JSON.parseObject("{tradesid:2,professionsid:201,others:[1000,1001]}"));
		// Event type 1 makes the screen fetch the card again, picking up the new tags and the
		// phonetic URL.
		EventBus.getDefault().post(new EventTypeCommon(1));
		TestApi.await(() -> "金融".equals(text(act, R.id.tvTrade)));
		assertEquals("投资顾问 旅行 摄影", text(act, R.id.tvJob) + " " + text(act, R.id.tvTag1) + " " + text(act, R.id.tvTag2));
		// Only two other tags now, so the third tag view is hidden.
		assertEquals(View.GONE, act.findViewById(R.id.tvTag3).getVisibility());

		// ShadowMediaPlayer needs media info registered for a data source before it can prepare
		// it; 3000 ms is the clip length, and the create listener captures the player the tap
		// makes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		act.findViewById(R.id.playVoiceImg).performClick();
		assertTrue(players.get(0).isPlaying());

		act.findViewById(R.id.theme_top_banner_right).performClick();
		assertEquals(SuperCardEditAct.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		controller.destroy();
	}

	public static String text(android.app.Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	public static String text(android.app.Dialog act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}
}
