/*
 * Drives MasterAct against the in-process API server: seeds a signed-in user and two users flagged
 * roleflag 1, pages the master pager both ways, then taps the apprentice button on the first page.
 * It then checks the toast, that exactly one ApprenticeEvent was posted, the server-side masterid,
 * the finish and the jump to TabHome. It also checks that ChooseMasterAct, which the assignment
 * shows is a MasterAct, finishes from its top-right banner button.
 */
package com.quadavio.stbl.act.login;

import static com.quadavio.stbl.act.login.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.common.TabHome;

import apiserver.ApiServer;
import apiserver.State;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MasterActTest {
	private final ApiServer server = TestApi.server();

	/**
	 * EventBus subscriber that counts ApprenticeEvent posts, so the test can assert that the
	 * apprentice tap sent exactly one.
	 */
	public static class Events {
		public int apprentices;

		public void onEvent(MasterAct.ApprenticeEvent event) {
			apprentices++;
		}
	}

	@Test
	public void pagesThroughMastersAndBecomesAnApprentice() {
		State.User me = server.state.addUser("13800000008", "secret1", "小明");
		for (String name : new String[] { "张师傅", "李师傅" }) {
			// Both names are three characters long, so both users get the phone 13900000003; only
			// the profile telphone set just after tells them apart.
			server.state.addUser("1390000000" + name.length(), "secret1", name).profile.put("roleflag", 1);
		}
		server.state.users().get(2).profile.put("telphone", "13900000002");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		Events events = new Events();
		EventBus.getDefault().register(events);
		MasterAct a = Robolectric.buildActivity(MasterAct.class, new Intent().putExtra("entryType", 1)).setup().get();
		TestApi.await(() -> text(a, R.id.tv_pageindex).equals("1/2"));
		click(a, R.id.btn_right);
		assertEquals("2/2", text(a, R.id.tv_pageindex));
		// A right tap on the last page leaves the index at 2/2 rather than wrapping round.
		click(a, R.id.btn_right);
		assertEquals("2/2", text(a, R.id.tv_pageindex));
		click(a, R.id.btn_left);
		assertEquals("1/2", text(a, R.id.tv_pageindex));

		// The tag FragmentPagerAdapter gives its page at position 0, used here to reach the first
		// master's page.
		Fragment page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		assertEquals("张师傅", text(page.getActivity(), R.id.tv_name));
		page.getView().findViewById(R.id.btn_baishi).performClick();
		toast("拜师成功");
		EventBus.getDefault().unregister(events);
		assertEquals(1, events.apprentices);
		assertEquals(server.state.users().get(1).id, me.profile.getLongValue("masterid"));
		assertTrue(a.isFinishing());
		assertStarted(TabHome.class, next(a));

		MasterAct b = Robolectric.buildActivity(ChooseMasterAct.class).setup().get();
		click(b, R.id.theme_top_banner_right);
		assertTrue(b.isFinishing());
	}
}
