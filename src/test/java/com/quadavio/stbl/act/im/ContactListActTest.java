/*
 * A Robolectric test of the contact list screen. It seeds a signed-in user who has three friends
 * in two groups, one followed user, and one incoming friend application. It then checks the
 * groups, search filtering, opening a contact's card, the swipe menu's delete and add-friend
 * actions, the invite count refreshed by an event bus post, and the header shortcuts. swipeAndTap
 * lays the list out, drags a row left, and taps its revealed menu button.
 */
package com.quadavio.stbl.act.im;

import static com.quadavio.stbl.act.mine.MineSuperCardActTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.act.dongtai.SuperCardAct;
import com.quadavio.stbl.item.im.IMEventType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.CardRoutes;
import apiserver.State;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ContactListActTest {

	@Test
	public void listsSearchesBefriendsDeletesAndOpensContacts() {
		ApiServer server = TestApi.server();
		State.User me = server.state.addUser("13800000005", "secret", "小明");
		State.User qiang = server.state.addUser("13800000006", "x", "阿强");
		State.User hua = server.state.addUser("13800000007", "x", "阿花");
		State.User wang = server.state.addUser("13800000008", "x", "老王");
		State.User ding = server.state.addUser("13800000009", "x", "小丁");
		CardRoutes.Cards cards = CardRoutes.cards(server);
		cards.befriend(me.id, qiang.id, "同事");
		cards.befriend(me.id, hua.id, "同事");
		cards.befriend(me.id, wang.id, "家人");
		// The sets are wrapped in HashSet so they can be modified, which Collections.singleton
		// sets cannot.
		cards.follows.put(me.id, new java.util.HashSet<>(Collections.singleton(ding.id)));
		// An applications entry maps an applicant to the users they asked; 小丁 asking 小明 makes the
		// invite count "1".
		cards.applications.put(ding.id, new java.util.HashSet<>(Collections.singleton(me.id)));
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);

		ActivityController<ContactListAct> controller = Robolectric.buildActivity(ContactListAct.class).setup();
		ContactListAct act = controller.get();
		// Groups and the invite count come from separate replies, so the test waits for both.
		TestApi.await(() -> act.adapter.getGroupCount() == 3 && "1".equals(text(act, R.id.tvInvitedNum)));
		assertEquals("通讯录", text(act, R.id.tv_title));
		// The followed users form their own group, placed after the friend groups.
		assertEquals("同事 家人 我的关注", act.adapter.getGroupItem(0).getGroupname() + " "
				+ act.adapter.getGroupItem(1).getGroupname() + " " + act.adapter.getGroupItem(2).getGroupname());
		assertTrue(act.listView.isGroupExpanded(0) && act.listView.isGroupExpanded(2));

		((EditText) act.findViewById(R.id.et_search)).setText("丁");
		shadowOf(Looper.getMainLooper()).idle(); // the rows are laid out again
		// A search for 丁 leaves only the follow group holding 小丁.
		assertEquals("我的关注 小丁", act.adapter.getGroupItem(0).getGroupname() + " "
				+ act.adapter.getChildItem(0, 0).getNickname());
		((EditText) act.findViewById(R.id.et_search)).setText("阿");
		assertEquals(1, act.adapter.getGroupCount());
		assertEquals(2, act.adapter.getChildrenCount(0));
		((EditText) act.findViewById(R.id.et_search)).setText("");
		assertEquals(3, act.adapter.getGroupCount());

		// Flat position 1 is 阿强, the first child of the expanded 同事 group.
		act.listView.performItemClick(null, 1, 0); // 阿强
		Intent card = shadowOf(act).getNextStartedActivity();
		assertEquals(SuperCardAct.class.getName(), card.getComponent().getClassName());
		assertEquals(qiang.id, card.getLongExtra("userId", 0));

		// rows: 同事, 阿强, 阿花, 家人, 老王, 我的关注, 小丁
		swipeAndTap(act, 1, "删除");
		// The deletion must reach the server, and the row must disappear from group 0, leaving 阿花.
		TestApi.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && act.adapter.getChildrenCount(0) == 1);
		assertEquals("阿花", act.adapter.getChildItem(0, 0).getNickname());
		assertTrue(!cards.friends.get(me.id).containsKey(qiang.id));
		// After 阿强 is removed, 小丁 moves from flat row 6 to row 5; 小丁 is only followed, so the menu
		// offers 加好友.
		swipeAndTap(act, 5, "加好友");
		TestApi.await(() -> "发送申请成功,等待对方确认".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(cards.applications.get(me.id).contains(ding.id));

		// A second applicant, 老王, is added on the server; posting event type 3 makes the screen
		// fetch the count again, giving "2".
		cards.applications.put(wang.id, Collections.singleton(me.id));
		EventBus.getDefault().post(new IMEventType(3));
		TestApi.await(() -> "2".equals(text(act, R.id.tvInvitedNum)));

		// The arrays are parallel: tapping buttons[i] must start screens[i].
		int[] buttons = { R.id.tvPhoneContactList, R.id.tvFind, R.id.tvFriendAdd, R.id.tvFriendClass, R.id.frameInvite };
		Class<?>[] screens = { PhoneContactListAct.class, SearchUserAct.class, FriendAddAct.class, FriendClassAct.class,
				ApplyAddListAct.class };
		for (int i = 0; i < buttons.length; i++) {
			act.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		}
		controller.destroy();
	}

	/** Swipes the row at flat position left and taps its menu item. */
	private void swipeAndTap(ContactListAct act, int position, String item) {
		// Idling first lays out the rows, so their positions are current.
		shadowOf(Looper.getMainLooper()).idle();
		// Children are indexed from the first visible row, so the flat position is shifted by it.
		View row = act.listView.getChildAt(position - act.listView.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 200 to x 20 within 100 ms reveals the row's menu.
		act.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		act.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, y, 0));
		act.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
		// The row's second child is the menu, and its first child is the action button.
		View menu = ((ViewGroup) row).getChildAt(1);
		assertEquals(View.VISIBLE, menu.getVisibility());
		TextView button = (TextView) ((ViewGroup) menu).getChildAt(0);
		assertEquals(item, button.getText().toString());
		button.performClick();
	}
}
