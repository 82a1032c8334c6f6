/*
 * Robolectric tests of the community topic screens: the topic list, search with saved history,
 * joined topics, the topic management inbox and a topic's posts, each against the test API server
 * seeded in setUp with two users and the first signed in. Helpers simulate a pull-to-refresh
 * gesture, fetch the trailing load-more row, click by data position past header rows and read the
 * next started intent. The lists load 15 items a page, so tests seed more than 15 to reach a
 * second page through the footer. Results from AddPostAct and DetailThreadAct are fed back by hand
 * to check how each list updates.
 */
package com.quadavio.stbl.act.home.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.act.dongtai.community.AddPostAct;
import com.quadavio.stbl.act.dongtai.community.DetailThreadAct;
import com.quadavio.stbl.item.Topic;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.Prefs;
import com.quadavio.stbl.widget.refresh.RefreshListView;

import apiserver.ApiError;
import apiserver.ApiServer;
import apiserver.CommunityRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class CommunityScreensTest {
	ApiServer server;
	CommunityRoutes.Community community;
	State.User me;
	State.User other;

	@Before
	public void setUp() {
		server = TestApi.server();
		community = CommunityRoutes.of(server);
		me = server.state.addUser("13800000001", "secret", "小明");
		other = server.state.addUser("13800000002", "secret", "小红");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
	}

	static void pull(RefreshListView list) {
		// Down at y 10, move to y 400, then up: a 390 px downward drag from the top, which the
		// list treats as a pull to refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The "加载更多" row at the end of the list. */
	static TextView footer(RefreshListView list) {
		ListView lv = list.getTargetView();
		// Builds a fresh view for the last adapter item, the load-more row, instead of looking for
		// a laid-out child.
		return (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	static void click(ListView list, int position) {
		// Adds the header count so position indexes the data, not the list rows.
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	long[] topics(String prefix, int n) {
		long[] ids = new long[n];
		for (int i = 0; i < n; i++) {
			// Titles are the prefix plus the index, such as 话题3 for i = 3, and the ids come back
			// in creation order.
			ids[i] = community.addTopic(prefix + i);
		}
		return ids;
	}

	@Test
	public void communityShowsTwoGroupsPagesFollowsAndOpens() {
		CommunityActivity a = Robolectric.buildActivity(CommunityActivity.class).setup().get();
		// With no topics the empty view invites a pull and the header with banner and search stays
		// hidden.
		TestApi.await(() -> a.emptyView.getText().toString().equals("暂无内容\n下拉重试"));
		assertEquals(View.GONE, a.header.getVisibility());

		long[] ids = topics("话题", 20);
		community.addBanner(ids[5], null);
		pull(a.listView);
		// A pull loads the first 15 of the 20 topics; the footer then fetches the last 5.
		TestApi.await(() -> a.otherTopics.size() == 15);
		assertEquals(View.VISIBLE, a.header.getVisibility());
		assertEquals(1, a.banner.getAdapter().getCount());
		assertEquals(View.GONE, a.emptyView.getVisibility());
		footer(a.listView).performClick();
		TestApi.await(() -> a.otherTopics.size() == 20);

		ListView lv = a.listView.getTargetView();
		View row = a.adapter.getView(4, null, lv);
		// Row 0 is a section title, so row 4 is the fourth topic, 话题3.
		assertEquals("话题3", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		row.findViewById(R.id.btn_attend).performClick();
		// Following moves the topic to the followed group: 1 followed, 19 left, with the followed
		// group's title and row first.
		TestApi.await(() -> a.attendedTopics.size() == 1);
		assertEquals("话题3", a.attendedTopics.get(0).getTitle());
		assertEquals(19, a.otherTopics.size());
		assertTrue(community.follows(me.id, ids[3]));
		assertEquals("我关注的话题", ((TextView) a.adapter.getView(0, null, lv)).getText().toString());
		assertEquals("已关注", ((TextView) a.adapter.getView(1, null, lv).findViewById(R.id.btn_attend)).getText().toString());

		// Tapping a topic row passes both the Topic and its id.
		a.adapter.getView(1, null, lv).performClick();
		Intent open = next(a);
		assertEquals(TopicCommentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ids[3], ((Topic) open.getSerializableExtra("topic")).getTopic_id());
		assertEquals(ids[3], open.getLongExtra("topic_id", 0));
		// The banner added for ids[5] opens that topic.
		a.banner.getChildAt(0).performClick();
		assertEquals(ids[5], next(a).getLongExtra("topic_id", 0));
		a.header.findViewById(R.id.et_search).performClick();
		assertEquals(SearchTopicActivity.class.getName(), next(a).getComponent().getClassName());
		TextView manage = (TextView) a.findViewById(R.id.top_right);
		assertEquals("话题管理", manage.getText().toString());
		manage.performClick();
		assertEquals(TopicManageActivity.class.getName(), next(a).getComponent().getClassName());
	}

	SearchTopicActivity search(SearchTopicActivity s, String keyword) {
		((EditText) s.findViewById(R.id.et_keyword)).setText(keyword);
		s.findViewById(R.id.btn_search).performClick();
		return s;
	}

	@Test
	public void searchPagesKeepsHistoryFollowsAndOpens() {
		topics("跑步", 17);
		topics("读书", 2);
		ActivityController<SearchTopicActivity> c = Robolectric.buildActivity(SearchTopicActivity.class).setup();
		SearchTopicActivity s = search(c.get(), "跑步");
		// Searching hides the history list; 17 matches arrive as 15, then 2 through the footer.
		assertEquals(View.GONE, s.historyList.getVisibility());
		TestApi.await(() -> s.topics.size() == 15);
		footer(s.listView).performClick();
		TestApi.await(() -> s.topics.size() == 17);
		search(s, "游泳");
		// A keyword with no match fills the empty view instead.
		TestApi.await(() -> s.emptyView.getText().toString().startsWith("没找到相关话题"));
		search(s, "读书");
		TestApi.await(() -> s.topics.size() == 2);
		s.adapter.getView(1, null, s.listView.getTargetView()).findViewById(R.id.btn_attend).performClick();
		TestApi.await(() -> s.topics.get(1).getIsattention() == 1);
		assertTrue(community.follows(me.id, s.topics.get(1).getTopic_id()));
		click(s.listView.getTargetView(), 0);
		assertEquals("读书0", ((Topic) next(s).getSerializableExtra("topic")).getTitle());
		// Destroying the screen saves the history, newest first, as a JSON array.
		c.pause().stop().destroy();
		TestApi.await(() -> Prefs.getString("community_search_history", "").equals("[\"读书\",\"游泳\",\"跑步\"]"));

		SearchTopicActivity again = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
		TestApi.await(() -> again.historyList.getVisibility() == View.VISIBLE);
		assertEquals("[读书, 游泳, 跑步]", again.history.toString());
		// Tapping a history entry searches it and moves it to the front.
		again.historyList.performItemClick(null, 2, 0);
		TestApi.await(() -> again.topics.size() == 15);
		assertEquals("[跑步, 读书, 游泳]", again.history.toString());
		// Position 3, the row after the three entries, clears the whole history, in memory and in
		// Prefs.
		again.historyList.performItemClick(null, 3, 0);
		assertTrue(again.history.isEmpty());
		assertEquals("[]", Prefs.getString("community_search_history", ""));
	}

	@Test
	public void joinedTopicsPageFollowAndOpen() {
		long[] ids = topics("话题", 3);
		// Posting in topics 0 and 2 makes them the joined ones, listed as 话题0 then 话题2.
		community.post(me, ids[0], "第一帖", new ArrayList<String>());
		community.post(me, ids[2], "第二帖", new ArrayList<String>());
		JoinTopicActivity a = Robolectric.buildActivity(JoinTopicActivity.class).setup().get();
		TestApi.await(() -> a.topics.size() == 2);
		assertEquals("话题2", a.topics.get(1).getTitle());
		footer(a.listView).performClick();
		// Both fit one page, so asking for more finds nothing and hides the footer.
		TestApi.await(() -> footer(a.listView).getVisibility() == View.GONE);
		assertEquals(2, a.topics.size());
		community.post(me, ids[1], "第三帖", new ArrayList<String>());
		// After a post in topic 1, a pull reloads all three.
		pull(a.listView);
		TestApi.await(() -> a.topics.size() == 3);
		a.adapter.getView(0, null, a.listView.getTargetView()).findViewById(R.id.btn_attend).performClick();
		TestApi.await(() -> a.topics.get(0).getIsattention() == 1);
		assertTrue(community.follows(me.id, ids[0]));
		// Data row 2 opens ids[2].
		click(a.listView.getTargetView(), 2);
		assertEquals(ids[2], next(a).getLongExtra("topic_id", 0));
	}

	@Test
	public void manageShowsCountAndMessagesAndDropsADeletedThread() {
		long topic = community.addTopic("话题");
		long post = community.post(me, topic, "我的帖子", new ArrayList<String>()).getLongValue("comment_id");
		// 17 replies to one post fill the inbox: a page of 15, newest first, then 2 more.
		for (int i = 0; i < 17; i++) {
			community.reply(other, post, "回复" + i);
		}
		TopicManageActivity a = Robolectric.buildActivity(TopicManageActivity.class).setup().get();
		TestApi.await(() -> a.messages.size() == 15 && a.joinCountView.getText().length() > 0);
		// The signed-in user has posted in one topic.
		assertEquals("1", a.joinCountView.getText().toString());
		assertEquals("小红回复了你：回复16", ((TextView) a.adapter.getView(0, null, a.listView.getTargetView())
				.findViewById(R.id.tv_content)).getText().toString());
		footer(a.listView).performClick();
		TestApi.await(() -> a.messages.size() == 17);
		a.findViewById(R.id.layout_join_topic).performClick();
		assertEquals(JoinTopicActivity.class.getName(), next(a).getComponent().getClassName());

		// Message rows open the thread for a result with request code 103.
		click(a.listView.getTargetView(), 3);
		ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(103, open.requestCode);
		assertEquals(post, open.intent.getLongExtra("threadId", 0));
		DetailThreadAct detail = Robolectric.buildActivity(DetailThreadAct.class, open.intent).setup().get();
		TestApi.await(() -> ((TextView) detail.findViewById(R.id.tvContent)).getText().length() > 0);
		detail.findViewById(R.id.btnOperate).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApi.await(detail::isFinishing);
		// The detail's delete result is passed back; every message belongs to that thread, so the
		// list empties.
		shadowOf(a).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertTrue(a.messages.isEmpty());
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
	}

	@Test
	public void topicCommentsFollowPageAddOpenAndDelete() {
		long topic = community.addTopic("晨跑");
		for (int i = 0; i < 16; i++) {
			community.post(other, topic, "帖子" + i, new ArrayList<String>());
		}
		// Sixteen posts by the other user and one by the signed-in user, posted last, make 17 with
		// that one newest.
		long mine = community.post(me, topic, "我的帖子", new ArrayList<String>()).getLongValue("comment_id");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicCommentActivity.class).putExtra("topic_id", topic);
		TopicCommentActivity a = Robolectric.buildActivity(TopicCommentActivity.class, intent).setup().get();
		TestApi.await(() -> a.comments.size() == 15);
		TextView title = (TextView) a.findViewById(R.id.tv_title);
		TextView action = (TextView) a.findViewById(R.id.top_right);
		assertEquals("晨跑", title.getText().toString());
		action.performClick();
		// The top-right action toggles following and relabels itself.
		TestApi.await(() -> action.getText().toString().equals("取消关注"));
		assertTrue(community.follows(me.id, topic));
		action.performClick();
		TestApi.await(() -> action.getText().toString().equals("关注"));
		assertFalse(community.follows(me.id, topic));

		footer(a.listView).performClick();
		TestApi.await(() -> a.comments.size() == 17);
		pull(a.listView);
		// Refreshing drops back to the first page of 15 and shows the footer again.
		TestApi.await(() -> footer(a.listView).getVisibility() == View.VISIBLE && a.comments.size() == 15);
		View row = a.adapter.getView(0, null, a.listView.getTargetView());
		assertEquals("#晨跑# 我的帖子", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// Only the viewer's own post shows a delete button; row 1 belongs to the other user.
		assertEquals(View.GONE, a.adapter.getView(1, null, a.listView.getTargetView()).findViewById(R.id.btn_delete).getVisibility());

		a.findViewById(R.id.btn_add_comment).performClick();
		ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(AddPostAct.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(topic, add.intent.getLongExtra("topic_id", 0));
		JSONObject added = community.post(me, topic, "新帖", new ArrayList<String>());
		// Result code 100 with a topic_thread inserts the new post at the top, making 16 rows.
		shadowOf(a).receiveResult(add.intent, 100, new Intent().putExtra("topic_thread",
				JsonUtil.fromJson(added.toJSONString(), TopicThread.class)));
		assertEquals("新帖", a.comments.get(0).getContent());

		click(a.listView.getTargetView(), 2);
		ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(103, open.requestCode);
		long opened = open.intent.getLongExtra("threadId", 0);
		assertEquals(a.comments.get(2).getComment_id(), opened);
		// Result 104 with statusesId removes that post, leaving 15.
		shadowOf(a).receiveResult(open.intent, 104, new Intent().putExtra("statusesId", opened));
		assertEquals(15, a.comments.size());

		// Row 1 is now the signed-in user's post, below the inserted one; confirming the delete
		// removes it on the server, so replying to it fails with 跟帖不存在.
		a.adapter.getView(1, null, a.listView.getTargetView()).findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApi.await(() -> a.comments.size() == 14);
		assertEquals("跟帖不存在", assertThrows(ApiError.class, () -> community.reply(me, mine, "x")).getMessage());
	}
}
