/*
 * Shows one reply thread of a topic with its author, text, pictures and a paged list of replies.
 * The user can add, copy, answer and delete replies, delete their own thread or report someone
 * else's. Every request goes through ApiClient with this activity as the callback, and onResponse
 * dispatches on the endpoint tag. The /topic/comment/info response fills the header through
 * bindThread and loads the first page of replies; later pages are fetched from the id of the last
 * reply received. replyCount follows created and deleted replies and is written back into the
 * thread when the screen closes, so the caller gets the updated thread or, after a delete, the
 * deleted id.
 */
package com.quadavio.stbl.act.dongtai.community;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.ImageGridAdapter;
import com.quadavio.stbl.adapter.ReplyAdapter;
import com.quadavio.stbl.act.dongtai.tribe.TribeMainAct;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.Relation;
import com.quadavio.stbl.item.StatusesPic;
import com.quadavio.stbl.item.ThreadReplyItem;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.ConfirmDialogUtil;
import com.quadavio.stbl.util.DateUtil;
import com.quadavio.stbl.util.EditTextUtil;
import com.quadavio.stbl.util.GridUtil;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.widget.ChooserDialog;
import com.quadavio.stbl.widget.FaceRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailThreadAct extends ThemeActivity implements
		View.OnClickListener, ResponseCallback {

	Activity context;
	TopicThread thread;
	long threadId;
	/**
	 * Set equal to threadId and returned under statusesId after the thread is deleted.
	 */
	long statusesId;

	TextView loadMoreView;
	TextView operateButton;

	ScrollView scrollView;
	EditText et_sendmessage;
	FaceRelativeLayout input_lin;
	RelativeLayout ll_facechoose;
	ImageView avatarView;
	TextView nameView;
	TextView sexView;
	TextView relationView;
	TextView timeView;
	TextView contentView;
	ImageView sendButton;
	EditText replyEditText;
	GridView imageGrid;
	ReplyAdapter replyAdapter;
	ListView replyList;
	TextView emptyTipView;

	Dialog chooserDialog;
	long deleteCommentId;
	/**
	 * Replies per page, for both the first load and each load-more request.
	 */
	final int pageSize = 10;
	/**
	 * Id of the last reply received; it is sent as lastid so the next page starts after it.
	 */
	long lastReplyId;

	TextView replyCountView;
	int replyCount;
	/**
	 * Adapter index of the reply whose delete request is in flight; that row is removed when the
	 * delete succeeds.
	 */
	int pendingDeleteIndex;

	List<ThreadReplyItem> replies;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topic_detail);
		context = this;

		setTitleText("跟帖详情");

		// A threadId of 0 means none was passed. finish() does not stop onCreate, so initViews and
		// loadThread still run.
		threadId = getIntent().getLongExtra("threadId", 0);
		if (threadId == 0) {
			finish();
		}
		statusesId = threadId;

		initViews();
		loadThread();
	}

	void loadThread() {
		loadThreadInfo(threadId);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void initViews() {

		// back to previous screen
		findViewById(R.id.theme_top_banner_left).setOnClickListener(this);

		loadMoreView = (TextView) findViewById(R.id.load_more_remark);
		loadMoreView.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		operateButton = (TextView) findViewById(R.id.btnOperate);
		avatarView = (ImageView) findViewById(R.id.item_iv);
		avatarView.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.name);
		sexView = (TextView) findViewById(R.id.sex);
		relationView = (TextView) findViewById(R.id.relation);
		timeView = (TextView) findViewById(R.id.time);
		contentView = (TextView) findViewById(R.id.tvContent);
		replyCountView = (TextView) findViewById(R.id.tvReplyCount);
		replyCountView.setOnClickListener(new View.OnClickListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// Focuses the shared reply box before showing the keyboard, since showSoftInput
				// targets et_sendmessage.
				et_sendmessage.requestFocus();
				showKeyboard();

			}
		});
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = (ImageView) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);

		// et_sendmessage and replyEditText are looked up by the same id, so both fields refer to
		// one EditText.
		replyEditText = (EditText) findViewById(R.id.et_sendmessage);

		replyList = (ListView) findViewById(R.id.list_remark);
		imageGrid = (GridView) findViewById(R.id.item_gv);
		replyAdapter = new ReplyAdapter(context);
		replyList.setAdapter(replyAdapter);
		ll_facechoose = (RelativeLayout) findViewById(R.id.ll_facechoose);
		input_lin = (FaceRelativeLayout) findViewById(R.id.input_lin);

		findViewById(R.id.linAll).setOnClickListener(this);
		emptyTipView = (TextView) findViewById(R.id.tvRemarkTip);

		replyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions past the adapter's list are not replies, so the long press is left
				// unhandled.
				if (position >= replyAdapter.list.size()) {
					return false;
				}
				ThreadReplyItem item = replyAdapter.list.get(position);
				// The stored user id is compared as text with the reply author's id; only the
				// author's own replies get the delete entry.
				if (AccountUtil.getUserId(context).equals(
						String.valueOf(item.getReply_user_id()))) {
					String[] menus = new String[] { "删除回复", "回复", "复制", "取消" };
					showReplyMenu(menus, item);
				} else {
					String[] menus = new String[] { "回复", "复制", "取消" };
					showReplyMenu(menus, item);
				}
				return true;
			}
		});
	}

	private void showReplyMenu(String[] menus, final ThreadReplyItem item) {
		ArrayList<String> menuList = new ArrayList<String>();
		for (String menu : menus) {
			menuList.add(menu);
		}
		chooserDialog = ChooserDialog.create(this, menuList,
				new ChooserDialog.ChooserListener() {

					@Override
					public void onItemSelected(int position, String label) {
						// Entries are matched by label, not by position, so the same listener
						// serves both the four-entry and the three-entry menu.
						switch (label) {
						case "删除回复":
							// The index is taken before the request, so the success branch of
							// onResponse knows which row to remove.
							pendingDeleteIndex = replyAdapter.list.indexOf(item);
							RequestParams params = new RequestParams();
							params.put("replyid", item.getReply_id());
							new ApiClient(context).post("/topic/reply/destroy", params, DetailThreadAct.this);
							break;
						case "复制":
							ClipboardManager clipboard = (ClipboardManager) getSystemService(
									Context.CLIPBOARD_SERVICE);
							clipboard.setText(item.getReply_content());
							ToastUtil.show(context, "复制成功");
							break;
						case "回复":
							showKeyboard();
							replyEditText.setText("回复@"
									+ item.getReply_user_nickname() + ":");
							// Moves the cursor to the end of the prefilled mention so the user
							// types after it.
							replyEditText.setSelection(replyEditText.getText()
									.toString().length());
							break;
						default:
							break;
						}
					}

				});
		chooserDialog.show();
	}



	/**
	 * Runs only after thread has been parsed from the /topic/comment/info response, because it
	 * reads the thread's user and images.
	 */
	void bindThread() {
		StatusesPic images = thread.getImg_url();
		String content = thread.getContent();
		contentView.setText(content);
		ImageGridAdapter adapter = new ImageGridAdapter(context, images, 3);
		adapter.setMode(2);
		imageGrid.setNumColumns(3);
		imageGrid.setAdapter(adapter);
		GridUtil.resizeGridByColumns(imageGrid, 3);

		UserItem userItem = thread.getUser();
		ImageLoader2.displayImage(context, userItem.getImgurl(), avatarView);
		nameView.setText(userItem.getNickname());
		sexView.setText("" + userItem.getAge());
		if (userItem.getGender() == 0) {// 男
			sexView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.dongtai_gender_boy, 0, 0, 0);

			sexView.setBackgroundResource(R.drawable.shape_boy_bg);

		} else if (userItem.getGender() == 1) {// 女
			sexView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.dongtai_gender_girl, 0, 0, 0);
			sexView.setBackgroundResource(R.drawable.shape_girl_bg);

		} else {
			sexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			sexView.setBackgroundResource(R.drawable.shape_unknow_sex_bg);
		}
		if (Relation.isMaster(userItem.getRelationflag())) {
			relationView.setText("师傅");
		} else if (Relation.isStu(userItem.getRelationflag())) {
			relationView.setText("徒弟");
		} else {
			relationView.setText("普通");
		}

		timeView.setText(DateUtil.formatTime(thread.getCreate_time()));
		// The face-panel listener is installed here, so it works only once the thread has loaded.
		setupLayoutListener();
		bindOperateButton(userItem);
	}

	public void bindOperateButton(UserItem userItem) {
		// The stored user id must parse as a long. If it matches the thread author, the button
		// deletes the thread; otherwise it reports it.
		if (Long.valueOf(AccountUtil.getUserId(this)).longValue() == userItem.getUserid()) {
			operateButton.setText("删除");
			operateButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_delete, 0, 0);
			operateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDelete();
				}
			});
		} else {
			operateButton.setText("举报");
			operateButton.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.dongtai_jubao, 0, 0);
			operateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams();
					// Reports the thread on screen, identified by threadId.
					params.put("commentid", threadId);
					new ApiClient(context).post("/topic/comment/report", params, DetailThreadAct.this);
				}
			});
		}
	}

	void confirmDelete() {
		ConfirmDialogUtil.show(context, "确定删除？", "取消", "确定",
				new ConfirmDialogUtil.ConfirmListener() {

					@Override
					public void onConfirm() {
						deleteComment(threadId);
					}

					@Override
					public void onCancel() {

					}
				});
	}

	void setupLayoutListener() {
		input_lin
				.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
					@Override
					public void onChildViewRemoved(View parent, View child) {
						ll_facechoose.setVisibility(View.GONE);// 一变动就隐藏表情选择
					}

					@Override
					public void onChildViewAdded(View parent, View child) {

					}
				});
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_iv: // 进入别人的主页
			Intent intent = new Intent(context, TribeMainAct.class);
			intent.putExtra("userId", thread.getUser().getUserid());
			intent.putExtra("typeEntry", 0);
			context.startActivity(intent);
			break;
		case R.id.theme_top_banner_left:
			finishWithResult();
			break;
		case R.id.btn_send:
			sendReply();
			break;
		case R.id.linAll:
			hideKeyboard();
			break;
		case R.id.load_more_remark:
			loadMoreReplies();
			break;
		default:
			break;
		}
	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_sendmessage, InputMethodManager.SHOW_IMPLICIT);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's token, so the keyboard hides whichever view has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	void loadThreadInfo(long threadId) {
		LogUtil.log("threadId:" + threadId);
		RequestParams params = new RequestParams();
		// Asks for the thread together with a first page of pageSize replies.
		params.put("comment_id", threadId);
		params.put("count", pageSize);

		ApiClient client = new ApiClient(this);
		client.post("/topic/comment/info", params, this);
	}

	public void sendReply() {
		String reply = replyEditText.getText().toString();
		if (TextUtils.isEmpty(reply)) {
			showToast("请先输入内容");
		} else {
			RequestParams params = new RequestParams();
			// A new reply is attached to this thread through comment_id; empty text only shows a
			// toast and sends nothing.
			params.put("comment_id", threadId);
			params.put("content", reply);

			ApiClient client = new ApiClient(context);
			client.post("/topic/reply/create", params, this);
		}
	}

	public void deleteComment(long commentId) {
		deleteCommentId = commentId;
		RequestParams params = new RequestParams();
		params.put("commentid", commentId);

		ApiClient client = new ApiClient(this);
		client.post("/topic/comment/destroy", params, this);
	}

	void loadMoreReplies() {
		RequestParams params = new RequestParams();
		params.put("comment_id", threadId);
		params.put("count", pageSize);
		params.put("lastid", lastReplyId);

		ApiClient client = new ApiClient(this);
		client.post("/topic/reply/list", params, this);
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem result = JsonUtil.fromJson(data, BaseItem.class);
		// On failure the server's message is shown and the response is not processed further.
		if (result.getIssuccess() != 1) {
			ToastUtil.show(this, result.getErr().getMsg());
			if (tag.equals("statuses/comments/create")) {
				sendButton.setEnabled(true);
			}
			return;
		}

		// The result payload is turned back into JSON so each case can parse it into its own type.
		String json = JsonUtil.toJson(result.getResult());
		switch (tag) {
		case "/topic/comment/info":
			thread = JsonUtil.fromJson(json,
					TopicThread.class);
			replies = thread.getReply();
			replyCount = thread.getReply_count();
			replyCountView.setText("回复:" + replyCount);
			if (replies.size() > 0) {
				emptyTipView.setVisibility(View.GONE);
				replyList.setVisibility(View.VISIBLE);
				// With a page of 10 replies, the tenth reply's id becomes lastReplyId and is sent
				// by the next loadMoreReplies.
				lastReplyId = replies.get(replies.size() - 1).getReply_id();
				replyAdapter.addReplies(replies);

				// Fewer than 10 replies means this was the last page. Exactly 10 keeps load-more
				// visible even when nothing follows; the next request then returns an empty list,
				// and the reply/list branch hides the button and shows a toast.
				if (replies.size() < pageSize) {
					loadMoreView.setVisibility(View.GONE);
				} else {
					loadMoreView.setVisibility(View.VISIBLE);
				}
				GridUtil.resizeList(replyList);
			} else {
				loadMoreView.setVisibility(View.GONE);
				emptyTipView.setVisibility(View.VISIBLE);
				replyList.setVisibility(View.GONE);
			}
			if (thread != null) {
				bindThread();
			}
			break;
		case "/topic/reply/list":
			replies = JsonUtil.fromJsonList(json,
					ThreadReplyItem.class);
			if (replies.size() > 0) {
				if (replies.size() < pageSize) {
					loadMoreView.setVisibility(View.GONE);
				}
				lastReplyId = replies.get(replies.size() - 1).getReply_id();
				replyAdapter.addReplies(replies);
				GridUtil.resizeList(replyList);
			} else {
				loadMoreView.setVisibility(View.GONE);
				ToastUtil.show(context, "没有更多的评论了");
			}
			break;
		case "/topic/comment/destroy":
			ToastUtil.show(this, "删除成功");
			Intent intent = getIntent();
			intent.putExtra("statusesId", statusesId);
			// The caller gets RESULT_DELETED with the intent that started this screen, with
			// statusesId added.
			setResult(RESULT_DELETED, intent);
			finish();

			break;
		case "/topic/reply/create":
			scrollView.fullScroll(View.FOCUS_UP);
			EditTextUtil.hideSoftInput(replyEditText);
			input_lin.hideFaceView();
			replyEditText.setText("");
			// The count is raised locally rather than reloaded, and the reply parsed from the
			// response is appended to the list.
			++replyCount;
			replyCountView.setText("回复:" + replyCount);
			ThreadReplyItem item = JsonUtil.fromJson(json,
					ThreadReplyItem.class);
			replyAdapter.addReply(item);
			GridUtil.resizeList(replyList);
			emptyTipView.setVisibility(View.GONE);
			replyList.setVisibility(View.VISIBLE);
			break;
		case "/topic/comment/report":
			ToastUtil.show(context, "举报成功");
			break;
		case "/topic/reply/destroy":
			ToastUtil.show(context, "删除回复成功");
			// Removes the row by the index saved when delete was chosen, and the shown count drops
			// by one.
			replyAdapter.removeReply(pendingDeleteIndex);
			--replyCount;
			replyCountView.setText("回复:" + replyCount);
			break;
		}
	}

	/**
	 * Result codes sent back to the caller: RESULT_UPDATED carries the thread under thread, and
	 * RESULT_DELETED carries statusesId.
	 */
	public static final int RESULT_UPDATED = 102;
	public static final int RESULT_DELETED = 104;

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	void finishWithResult() {
		// If the thread never loaded there is nothing to return, so the screen closes without
		// setting a result.
		if (thread == null) {
			finish();
		} else {
			Intent data = getIntent();
			// The local replyCount, changed by the adds and deletes made here, is written into the
			// thread before it is returned.
			thread.setReply_count(replyCount);
			data.putExtra("thread", thread);
			setResult(RESULT_UPDATED, data);
			finish();
		}
	}
}
