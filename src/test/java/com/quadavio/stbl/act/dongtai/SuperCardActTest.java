/*
 * Robolectric test of the SuperCardAct user card against the test API server. It seeds two users,
 * her profile, tags, a served voice file and one photo, signs in as the first, then opens the
 * screen three times: without userId, with an unknown id and with her id. On the loaded card it
 * checks the profile texts, replaying the voice, the more menu and the bottom button for following
 * and shielding, gifts against a coin balance, and the chat intent. The pick and sendFirstGift
 * helpers wait for each server reply through TestApi.await, which idles the main looper until the
 * expected toast appears.
 */
package com.quadavio.stbl.act.dongtai;

import static com.quadavio.stbl.act.mine.MineSuperCardActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import apiserver.ApiServer;
import apiserver.CardRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class SuperCardActTest {

	@Test
	public void showsTheCardFollowsShieldsSendsGiftsAndOpensTheChat() {
		// Returns the shared running server with its state reset, so users and cards from other
		// tests are gone.
		ApiServer server = TestApi.server();
		State.User me = server.state.addUser("13800000003", "secret", "小明");
		State.User her = server.state.addUser("13800000004", "secret", "小红");
		her.profile.putAll(JSON.parseObject("{age:22,gender:1,cityname:'苏州',signature:'hi'}"));
		CardRoutes.Cards cards = CardRoutes.cards(server);
		// The assertion on tvTag1 and tvTag2 below expects these ids to show as the labels 教育 and
		// 教师.
		cards.tags.put(her.id, JSON.parseObject("{tradesid:3,professionsid:301,others:[1001]}"));
		// serveFile returns the URL of the served bytes; storing it as phonetic gives the card a
		// voice to play.
		String voice = server.serveFile("voice/her.amr", new byte[] { 2 });
		her.profile.put("phonetic", voice);
		cards.photos.put(her.id, Collections.singletonList(server.serveFile("photo/her.png", new byte[] { 1 })));
		// Sign-in writes the token the screen reads, so it must come before any activity is built.
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);

		// With no userId extra the screen toasts the missing id and leaves the name empty.
		SuperCardAct none = Robolectric.buildActivity(SuperCardAct.class).setup().get();
		assertEquals("没有传入userId", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(none, R.id.name));
		// a card that did not load still opens the chat
		Intent lost = new Intent(RuntimeEnvironment.getApplication(), SuperCardAct.class).putExtra("userId", 99L);
		// Id 99 has no user, so the server answers 用户不存在; the chat button still builds its URI
		// from the requested id, with an empty title.
		SuperCardAct unknown = Robolectric.buildActivity(SuperCardAct.class, lost).setup().get();
		TestApi.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		unknown.findViewById(R.id.btnSendMessage).performClick();
		assertEquals("rong://com.quadavio.stbl/conversation/private?targetId=99&title=",
				shadowOf(unknown).getNextStartedActivity().getData().toString());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SuperCardAct.class).putExtra("userId", her.id);
		SuperCardAct act = Robolectric.buildActivity(SuperCardAct.class, intent).setup().get();
		// Waits until both the name and the single photo have arrived.
		TestApi.await(() -> "小红".equals(text(act, R.id.name)) && act.photos.size() == 1);
		assertEquals("22 苏州 个性签名:hi", text(act, R.id.user_gender_age) + " " + text(act, R.id.user_city) + " "
				+ text(act, R.id.user_signature));
		assertEquals("教育 教师", text(act, R.id.tvTag1) + " " + text(act, R.id.tvTag2));

		// a second tap on the voice releases the first player
		List<MediaPlayer> players = new ArrayList<>();
		// Records every MediaPlayer the screen creates so the first can be inspected after the
		// second tap.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// Gives the voice URL a 2000 ms duration so the shadow player can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
		act.findViewById(R.id.playVoiceImg).performClick();
		act.findViewById(R.id.playVoiceImg).performClick();
		// END is the state after release, so the first player was released before the second
		// started.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(players.get(1).isPlaying());

		// the more menu offers the opposite of each state
		pick(act, "关注,屏蔽", 0, "关注成功");
		pick(act, "取消关注,屏蔽", 1, "屏蔽成功");
		assertTrue(cards.follows.get(me.id).contains(her.id) && cards.shields.get(me.id).contains(her.id));
		// the bottom button unfollows or follows by the state too
		act.findViewById(R.id.btnFollow).performClick();
		TestApi.await(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()) && cards.follows.get(me.id).isEmpty());
		act.findViewById(R.id.btnFollow).performClick();
		TestApi.await(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()) && cards.follows.get(me.id).contains(her.id));
		// With both states set the menu offers both undos; item 0 unfollows and item 1 unshields.
		pick(act, "取消关注,取消屏蔽", 0, "取消关注成功");
		pick(act, "关注,取消屏蔽", 1, "取消屏蔽成功");
		assertTrue(cards.follows.get(me.id).isEmpty() && cards.shields.get(me.id).isEmpty());

		// a gift goes out only while the balance covers it
		sendFirstGift(act, "余额不足，请先充值");
		assertTrue(cards.sentGifts.isEmpty());
		cards.addCoins(me.id, 15);
		sendFirstGift(act, "送礼成功");
		// 15 coins less the first gift leaves 5, so that gift costs 10.
		assertEquals(5, cards.coins(me.id));
		assertEquals(her.id, cards.sentGifts.get(0).getLongValue("to"));
		// Opening the dialog again and closing it with window_close sends nothing.
		act.findViewById(R.id.btnSendGift).performClick();
		TestApi.await(() -> act.giftDialog.isShowing());
		act.giftDialog.findViewById(R.id.window_close).performClick();
		assertFalse(act.giftDialog.isShowing());

		act.findViewById(R.id.btnSendMessage).performClick();
		Intent chat = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		// Her id as targetId and her name as a percent-encoded title, unlike the empty title of
		// the unknown card above.
		assertEquals("rong://com.quadavio.stbl/conversation/private?targetId=" + her.id + "&title=%E5%B0%8F%E7%BA%A2",
				chat.getData().toString());
	}

	/**
	 * Opens the more menu, checks its items joined by commas, taps one and waits for the toast
	 * that confirms the server call.
	 */
	private void pick(SuperCardAct act, String offered, int item, String toast) {
		act.findViewById(R.id.imgMoreOperate).performClick();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(offered, String.join(",", menu.getItems()));
		menu.clickOnItem(item);
		TestApi.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Opens the gift dialog, expects three gifts, taps the first (which closes the list), confirms
	 * in the alert and waits for the given toast, whether success or refusal.
	 */
	private void sendFirstGift(SuperCardAct act, String toast) {
		act.findViewById(R.id.btnSendGift).performClick();
		TestApi.await(() -> act.giftDialog.isShowing());
		ListView gifts = (ListView) act.giftDialog.findViewById(R.id.window_list);
		assertEquals(3, gifts.getCount());
		gifts.performItemClick(null, 0, 0);
		assertFalse(act.giftDialog.isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApi.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
