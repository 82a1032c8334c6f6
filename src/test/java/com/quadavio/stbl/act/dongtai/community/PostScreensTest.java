/*
 * Robolectric tests of the community post editor (AddPostAct) and post detail (DetailThreadAct)
 * against the test API server. setUp signs in the first of two seeded users, adds a topic and
 * empties SelectedImages.images, the static list that holds the editor's photos, so no test sees
 * another's photos. Photos enter through addPhoto, which opens the chooser from the grid's
 * trailing cell and returns the started intent; the test then writes a real PNG or registers a
 * content stream and feeds the result back. The detail test pages replies, adds and deletes one,
 * checks the result codes the screen returns, then views another user's post with pictures and
 * reports it.
 */
package com.quadavio.stbl.act.dongtai.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.quadavio.stbl.act.dongtai.tribe.TribeMainAct;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.SelectedImages;

import apiserver.ApiServer;
import apiserver.CommunityRoutes;
import apiserver.State;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
	ApiServer server;
	CommunityRoutes.Community community;
	State.User me;
	State.User other;
	long topic;

	@Before
	public void setUp() {
		server = TestApi.server();
		community = CommunityRoutes.of(server);
		me = server.state.addUser("13800000001", "secret", "小明");
		other = server.state.addUser("13800000002", "secret", "小红");
		TestApi.signIn(RuntimeEnvironment.getApplication(), me);
		topic = community.addTopic("晨跑");
		SelectedImages.images.clear();
	}

	/**
	 * Encodes a blank RGB image of w by h pixels as PNG bytes, giving the editor a real image to
	 * decode.
	 */
	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** Picks the choice at position in the chooser that the last cell of the grid opens. */
	static ShadowActivity.IntentForResult addPhoto(AddPostAct a, int position) {
		// Refreshes the grid before clicking position images.size(), the add cell right after the
		// current photos; with two photos the adapter count is 3.
		a.imageAdapter.notifyDataSetChanged();
		((android.widget.GridView) a.findViewById(R.id.noScrollgridview)).performItemClick(null, SelectedImages.images.size(), 0);
		// The chooser is the latest dialog and its list the first child of its content view;
		// position 0 starts the gallery pick and 1 the camera, as the tests check.
		ListView choices = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		choices.performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivityForResult();
	}

	@Test
	public void addPostCountsUploadsPhotosAndPublishes() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AddPostAct.class).putExtra("topic_id", topic);
		AddPostAct a = Robolectric.buildActivity(AddPostAct.class, start).setup().get();
		EditText input = (EditText) a.findViewById(R.id.input);
		TextView left = (TextView) a.findViewById(R.id.tvLeftCount);
		TextView publish = (TextView) a.findViewById(R.id.pulish);

		// Three spaces count as no content, yet the counter counts them: it shows 137, so the
		// limit is 140.
		input.setText("   ");
		publish.performClick();
		// Waiting for the button to come back keeps the toast check from running before the
		// refusal.
		TestApi.await(() -> publish.isEnabled());
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
		assertEquals("剩余137字", left.getText().toString());

		ShadowActivity.IntentForResult camera = addPhoto(a, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera result brings no data, so the photo is written to the EXTRA_OUTPUT path the
		// editor reads it from.
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(200, 100));
		}
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult gallery = addPhoto(a, 0);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery result carries only a content URI, so the shadow resolver must serve bytes
		// for it.
		shadowOf(a.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png(60, 60)));
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(2, SelectedImages.images.size());
		// Two photos plus the add cell.
		assertEquals(3, a.imageAdapter.getCount());

		input.setText("");
		a.onBackPressed();
		// Back asks before discarding; the negative button leaves the editor open for the steps
		// below.
		assertEquals("是否放弃本次编辑？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// refused uploads (the session ran out) give the button back for a retry
		input.setText("今天跑了五公里");
		a.getSharedPreferences("login_session", 0).edit().putString("accesstoken", "gone").commit();
		int toasts = ShadowToast.shownToastCount();
		publish.performClick();
		// The refusal shows two toasts; waiting on the count rather than the text avoids matching
		// an earlier toast.
		TestApi.await(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isEnabled());
		// A fresh sign-in restores a valid token for the retry.
		TestApi.signIn(a, me);
		publish.performClick();
		// The button is disabled at once and the progress message names the first of the two
		// photos.
		assertTrue(!publish.isEnabled());
		assertEquals("正在上传第1张图", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TestApi.await(a::isFinishing);
		assertEquals("跟帖成功", ShadowToast.getTextOfLatestToast());
		// Result code 100 with the new thread under topic_thread; TopicCommentActivity's test
		// feeds the same code back to insert a post.
		assertEquals(100, shadowOf(a).getResultCode());
		TopicThread thread = (TopicThread) shadowOf(a).getResultIntent().getSerializableExtra("topic_thread");
		assertEquals("今天跑了五公里", thread.getContent());
		// Both photos were uploaded and their URLs ended up in the thread.
		assertEquals(2, thread.getImg_url().urls.size());
	}

	@Test
	public void aPhotoTakenWhileTheEditorIsRecreatedJoinsTheOthers() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AddPostAct.class).putExtra("topic_id", topic);
		ActivityController<AddPostAct> controller = Robolectric.buildActivity(AddPostAct.class, start).setup();
		// A gallery photo first, so the camera photo has to be appended as the second.
		ShadowActivity.IntentForResult gallery = addPhoto(controller.get(), 0);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(controller.get().getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png(60, 60)));
		shadowOf(controller.get()).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult camera = addPhoto(controller.get(), 1);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(200, 100));
		}
		AddPostAct a = controller.recreate().get(); // the system dropped it while the camera was open
		// The camera result goes to the recreated instance, which must still know the output path.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(2, SelectedImages.images.size());
		// The 200 px width identifies the camera image at index 1, after the 60 px gallery one.
		assertEquals(200, SelectedImages.images.get(1).getBitmap().getWidth());
	}

	@Test
	public void detailPagesRepliesDeletesAndReturnsThePost() throws Exception {
		long post = community.post(me, topic, "我的帖子", new ArrayList<String>()).getLongValue("comment_id");
		// 12 replies make two pages: 10, then 2.
		for (int i = 0; i < 12; i++) {
			community.reply(other, post, "回复" + i);
		}
		Intent start = new Intent(RuntimeEnvironment.getApplication(), DetailThreadAct.class).putExtra("threadId", post);
		DetailThreadAct a = Robolectric.buildActivity(DetailThreadAct.class, start).setup().get();
		// thread is set once the post has loaded.
		TestApi.await(() -> a.thread != null);
		a.findViewById(R.id.linAll).performClick(); // no view has focus
		assertEquals("我的帖子", ((TextView) a.findViewById(R.id.tvContent)).getText().toString());
		assertEquals("小明", ((TextView) a.findViewById(R.id.name)).getText().toString());
		// The count shows all 12 while the list holds only the first page of 10.
		assertEquals("回复:12", a.replyCountView.getText().toString());
		assertEquals(10, a.replyAdapter.getCount());
		a.loadMoreView.performClick();
		TestApi.await(() -> a.replyAdapter.getCount() == 12);
		// A third request finds nothing more and only toasts.
		a.loadMoreView.performClick();
		TestApi.await(() -> "没有更多的评论了".equals(ShadowToast.getTextOfLatestToast()));

		// An empty box is refused at once, with no server call to wait for.
		a.sendButton.performClick();
		assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
		a.replyEditText.setText("加油");
		a.sendButton.performClick();
		TestApi.await(() -> a.replyAdapter.getCount() == 13);
		// The new reply is appended as row 12, prefixed by the sender's name.
		assertEquals("小明：加油", ((TextView) a.replyAdapter.getView(12, null, a.replyList)).getText().toString());
		assertEquals("回复:13", a.replyCountView.getText().toString());
		assertEquals("", a.replyEditText.getText().toString());

		// Long-pressing the signed-in user's own reply opens a four-item menu whose first item
		// deletes it.
		a.replyList.getOnItemLongClickListener().onItemLongClick(a.replyList, null, 12, 0);
		ListView menu = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, menu.getCount());
		menu.performItemClick(null, 0, 0);
		TestApi.await(() -> a.replyAdapter.getCount() == 12);
		assertEquals("回复:12", a.replyCountView.getText().toString());

		// The avatar opens the poster's tribe page with the poster's id.
		a.avatarView.performClick();
		Intent tribe = shadowOf(a).getNextStartedActivity();
		assertEquals(TribeMainAct.class.getName(), tribe.getComponent().getClassName());
		assertEquals(me.id, tribe.getLongExtra("userId", 0));

		// Back sets RESULT_UPDATED with the thread carrying the current reply count, 12 after the
		// add and the delete.
		a.onBackPressed();
		assertEquals(DetailThreadAct.RESULT_UPDATED, shadowOf(a).getResultCode());
		assertEquals(12, ((TopicThread) shadowOf(a).getResultIntent().getSerializableExtra("thread")).getReply_count());

		// The own post offers 删除; confirming deletes it and replaces the result with
		// RESULT_DELETED and the post id as statusesId.
		assertEquals("删除", a.operateButton.getText().toString());
		a.operateButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestApi.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(DetailThreadAct.RESULT_DELETED, shadowOf(a).getResultCode());
		assertEquals(post, shadowOf(a).getResultIntent().getLongExtra("statusesId", 0));

		// Another's post, by the viewer's master, with two pictures: they show, and 举报 reports it.
		me.profile.put("masterid", other.id);
		// Read by the detail header: age gives the age text, gender 1 picks the girl background,
		// and the viewer's masterid pointing at her gives the 师傅 label.
		other.profile.put("age", 22);
		other.profile.put("gender", 1);
		ArrayList<String> pics = new ArrayList<String>();
		// Served images give the grid real bitmaps to lay out.
		pics.add(server.serveFile("topic/img/a.png", png(60, 60)));
		pics.add(server.serveFile("topic/img/b.png", png(60, 60)));
		long hers = community.post(other, topic, "她的帖子", pics).getLongValue("comment_id");
		start = new Intent(RuntimeEnvironment.getApplication(), DetailThreadAct.class).putExtra("threadId", hers);
		DetailThreadAct d = Robolectric.buildActivity(DetailThreadAct.class, start).setup().get();
		TestApi.await(() -> d.thread != null);
		assertEquals(2, d.imageGrid.getChildCount());
		// A nonzero height shows the second cell was laid out, not just added.
		assertTrue(d.imageGrid.getChildAt(1).getHeight() > 0);
		assertEquals("22 师傅", d.sexView.getText() + " " + d.relationView.getText());
		assertEquals(R.drawable.shape_girl_bg, shadowOf(d.sexView.getBackground()).getCreatedFromResId());
		assertEquals("举报", d.operateButton.getText().toString());
		// On another user's post the same button reports without a confirmation, and the server
		// records the post id and the reporter.
		d.operateButton.performClick();
		TestApi.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, community.reports.size());
		assertEquals(hers, community.reports.get(0).getLongValue("comment_id"));
		assertEquals(me.id, community.reports.get(0).getLongValue("user_id"));
	}
}
