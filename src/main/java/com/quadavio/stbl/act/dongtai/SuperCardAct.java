/*
 * Shows a profile card for the userId passed in the intent. On creation it sends user-info and
 * photo requests, and every response, including the later gift, follow and shield actions, comes
 * back to onResponse keyed by its endpoint string. onResponse unwraps the success envelope and
 * binds views. It also keeps attentionState and shieldState, which the more menu and the follow
 * button read to decide which request to send next. A voice clip is played through a MediaPlayer
 * kept in a field, and gifts are picked from a dialog built once at startup.
 */
package com.quadavio.stbl.act.dongtai;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.adapter.GiftAdapter;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.Gift;
import com.quadavio.stbl.item.Level;
import com.quadavio.stbl.item.Photo;
import com.quadavio.stbl.item.Relation;
import com.quadavio.stbl.item.UserContainer;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.UserTag;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.GiftUtil;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.MoreMenu;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.ToastUtil;

import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 超级名片
 */
public class SuperCardAct extends ThemeActivity implements View.OnClickListener,
		ResponseCallback, MoreMenu.MoreMenuListener {
	TextView nameView, genderAgeView, cityView, signatureView;
	ImageView moreButton, avatarView;
	String voiceUrl;
	Context context;
	int photoSize;
	final int maxPhotos = 6;
	List<ImageView> photoViews = new ArrayList<ImageView>();
	UserItem user;
	TextView levelWealthView, levelPeopleView;
	TextView followButton;
	Dialog giftDialog;
	ListView giftListView;
	/**
	 * 1 means followed or shielded and any other value means not. They are set from the user-info
	 * response and after each successful action response.
	 */
	int attentionState, shieldState;
	long userId;
	List<Photo> photos = new ArrayList<Photo>();
	/** The player of the last tap on the voice icon; the next tap and onDestroy release it. */
	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_card_act);
		context = this;
		// Each photo cell is square at one sixth of the screen width, for example 1080 / 6 = 180
		// pixels.
		photoSize = ScreenUtil.getScreenWidth(this) / maxPhotos;
		setTitleText("超级名片");
		// A missing extra yields 0. Then only a toast is shown, and no views are bound and no
		// requests are sent.
		userId = getIntent().getLongExtra("userId", 0);
		if (userId == 0) {
			showToast("没有传入userId");
		} else {
			initViews();
			initGiftDialog();
			requestUserInfo();
			requestPhotos();
		}
	}

	void initViews() {
		moreButton = (ImageView) findViewById(R.id.imgMoreOperate);
		moreButton.setOnClickListener(this);
		findViewById(R.id.playVoiceImg).setOnClickListener(this);
		this.avatarView = (ImageView) findViewById(R.id.user_img);
		this.nameView = (TextView) findViewById(R.id.name);
		this.genderAgeView = (TextView) findViewById(R.id.user_gender_age);
		this.cityView = (TextView) findViewById(R.id.user_city);
		this.signatureView = (TextView) findViewById(R.id.user_signature);
		this.levelWealthView = (TextView) findViewById(R.id.level_wealth);
		this.levelPeopleView = (TextView) findViewById(R.id.level_people);

		LinearLayout photoLin = (LinearLayout) findViewById(R.id.photo_lin);
		// Every child of the photo row is cast to ImageView and kept in layout order. The number
		// of children, not maxPhotos, limits how many photos are shown.
		for (int i = 0; i < photoLin.getChildCount(); i++) {
			ImageView view = (ImageView) photoLin.getChildAt(i);
			photoViews.add(view);
		}

		this.followButton = (TextView) findViewById(R.id.btnFollow);
		findViewById(R.id.btnSendGift).setOnClickListener(this);
		findViewById(R.id.btnSendMessage).setOnClickListener(this);
		followButton.setOnClickListener(this);
	}

	void playVoice() {
		if (this.voiceUrl == null) {
			showToast("ta还没有上传语音");
		} else {
			// prepare() is synchronous and runs on the calling thread until the stream is ready.
			// An invalid or unreachable voice is told to the user; other failures are only printed.
			try {
				// The previous player is released before a new one replaces it, so a repeated tap
				// stops the earlier clip and frees its resources.
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(voiceUrl);
				player.prepare();
				player.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				showToast("语音播放失败");
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				showToast("语音播放失败");
			}
		}
	}

	/**
	 * No parameters are sent. The dialog opens only when the user/gift/show response reaches
	 * onResponse.
	 */
	void showGiftList() {
		ApiClient client = new ApiClient(this);
		client.request("user/gift/show", null, this);
	}

	/**
	 * init dialog
	 */
	void initGiftDialog() {
		giftDialog = new Dialog(this, R.style.dialog);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.award_window, null);
		// The close button is routed to onClick under window_close, and list taps go to
		// GiftItemClickListener.
		contentView.findViewById(R.id.window_close).setOnClickListener(
				SuperCardAct.this);
		giftListView = (ListView) contentView.findViewById(R.id.window_list);
		giftDialog.setContentView(contentView);
		giftListView.setOnItemClickListener(new GiftItemClickListener(this));
	}

	void sendGift(int giftId, int balance) {
		RequestParams params = new RequestParams();
		params.put("businessid", userId);
		params.put("giftid", giftId);
		// businessid is the viewed user. The balance and a callback holding the params go to
		// GiftUtil.checkBalance. An im/gift/send response, when it arrives, only shows a toast.
		GiftUtil.checkBalance(this, balance, new GiftSendCallback(this, params));
	}

	void showGiftDialog(List<Gift> gifts) {
		// While the dialog is already open, a newly fetched list is dropped rather than replacing
		// the adapter.
		if (!giftDialog.isShowing()) {
			GiftAdapter adapter = new GiftAdapter(this, gifts);
			giftListView.setAdapter(adapter);
			giftDialog.show();
		}
	}

	public void requestUserInfo() {
		RequestParams params = new RequestParams();
		params.put("levelflag", 1);
		params.put("tagsflag", 1);
		params.put("otheruserid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/info/get", params, this);
	}

	public void requestPhotos() {
		RequestParams params = new RequestParams();
		params.put("objuserid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/photos/get", params, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgMoreOperate:
			MoreMenu moreMenu = new MoreMenu(this);
			moreMenu.setListener(this);
			// The two menu options follow the current state, with codes 1 follow, 2 shield, 3
			// unfollow and 4 unshield. The chosen action returns through the MoreMenuListener
			// methods below.
			if (attentionState == 1) {
				if (shieldState == 1) {
					moreMenu.showOptions("取消关注", 3, "取消屏蔽", 4);
				} else {
					moreMenu.showOptions("取消关注", 3, "屏蔽", 2);
				}
			} else {
				if (shieldState == 1) {
					moreMenu.showOptions("关注", 1, "取消屏蔽", 4);
				} else {
					moreMenu.showOptions("关注", 1, "屏蔽", 2);
				}
			}
			break;
		case R.id.playVoiceImg:
			playVoice();
			break;
		case R.id.btnSendGift:
			showGiftList();
			break;
		case R.id.window_close:
			giftDialog.dismiss();
			break;
		case R.id.btnFollow:
			// The state changes only when the server's success response arrives, so a second tap
			// before then sends the same request again.
			if (attentionState == 1) {
				onUnfollow();
			} else {
				onFollow();
			}
			break;
		case R.id.btnSendMessage:
			// 发起单聊，id：为用户的 id，title：聊天的标题
			String title = user == null ? "" : user.getNickname();
			Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
					.appendPath("conversation")
					.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
					.appendQueryParameter("targetId", String.valueOf(userId))
					.appendQueryParameter("title", title).build();
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(String action, String result) {
		BaseItem item = JsonUtil.parseObject(result, BaseItem.class);
		// Any issuccess other than 1 shows the server message and stops. On success only the
		// result part is serialised back to JSON, so each case below parses it into its own type.
		if (item.getIssuccess() != 1) {
			ToastUtil.showToast(this, item.getErr().getMsg());
			return;
		} else {
			result = JsonUtil.toJson(item.getResult());
		}
		// action is the same endpoint string that was passed to client.request.
		switch (action) {
		case "user/info/get":
			// bind record
			UserContainer container = JsonUtil.parseObject(result, UserContainer.class);
			user = container.getUser();
			ImageLoader2.displayImage(this, user.getImgurl(), avatarView);
			nameView.setText(user.getNickname());
			genderAgeView.setText(user.getAge() + "");

			// 0 selects the boy icon and background and 1 the girl ones. Any other value clears
			// the icon and uses the unknown background.
			if (user.getGender() == 0) {
				genderAgeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.dongtai_gender_boy, 0, 0, 0);
				genderAgeView.setBackgroundResource(R.drawable.shape_boy_bg);
			} else if (user.getGender() == 1) {
				genderAgeView.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.dongtai_gender_girl, 0, 0, 0);
				genderAgeView.setBackgroundResource(R.drawable.shape_girl_bg);
			} else {
				genderAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				genderAgeView
						.setBackgroundResource(R.drawable.shape_unknow_sex_bg);
			}

			cityView.setText(user.getCityname());
			signatureView.setText("个性签名:" + user.getSignature());
			voiceUrl = user.getPhonetic();
			// The voice row is made visible here but never hidden here. playVoice rejects only a
			// null URL.
			if (voiceUrl != null && !voiceUrl.equals(""))
				this.findViewById(R.id.linVoice).setVisibility(View.VISIBLE);
			LogUtil.log("voice:" + voiceUrl);
			Level level = container.getLevel();
			levelPeopleView.setText(level.getLevelcontactname());
			levelWealthView.setText(level.getLevelrichname());
			// bind relation
			Relation relation = container.getRelation();
			// These flags decide the menu options and the follow button's request until an action
			// response changes them.
			attentionState = relation.getIsattention();
			shieldState = relation.getIsshield();
			UserTag tag = container.getTags();
			// The first tag view shows the trade and the second shows the profession. A null name
			// leaves that view as the layout defines it.
			if (tag != null) {
				TextView tvTag1 = (TextView) findViewById(R.id.tvTag1);
				TextView tvTag2 = (TextView) findViewById(R.id.tvTag2);
				TextView tvTag3 = (TextView) findViewById(R.id.tvTag3);
				if (tag.getTradesname() != null) {
					tvTag1.setText(tag.getTradesname());
					tvTag1.setVisibility(View.VISIBLE);
				}
				if (tag.getProfessionsname() != null) {
					tvTag2.setText(tag.getProfessionsname());
					tvTag2.setVisibility(View.VISIBLE);
				}
			}
			break;
		case "user/gift/show":
			showGiftDialog(JsonUtil.parseList(result, Gift.class));
			break;
		case "user/photos/get":
			photos = JsonUtil.parseList(result, Photo.class);
			// At most photoViews.size() photos are bound. With 8 photos and 6 views, indices 0 to
			// 5 get an image and a click listener with their index, and the loop breaks at 6. With
			// fewer photos, the remaining views are left untouched.
			if (photos != null && photos.size() > 0) {
				for (int i = 0; i < photos.size(); i++) {
					if (i < photoViews.size()) {
						ImageLoader2.displayResizedImage(context, photos.get(i).getMiddleurl(),
								photoSize, photoSize, photoViews.get(i));
						photoViews.get(i).setOnClickListener(
								new PhotoClickListener(this, i));
					} else {
						break;
					}
				}
			}
			break;
		// The four relation cases only toast and update the stored flag. The follow button's text
		// is not changed here.
		case "user/attention/create":
			ToastUtil.showToast(this, "关注成功");
			attentionState = 1;
			break;
		case "user/shield/create":
			ToastUtil.showToast(this, "屏蔽成功");
			shieldState = 1;
			break;
		case "user/attention/destroy":
			ToastUtil.showToast(this, "取消关注成功");
			attentionState = 0;
			break;
		case "user/shield/destroy":
			ToastUtil.showToast(this, "取消屏蔽成功");
			shieldState = 0;
			break;
		case "im/gift/send":
			ToastUtil.showToast(this, "送礼成功");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// player holds only the clip from the last tap, and it is null if the voice was never
		// played.
		if (player != null) {
			player.release();
		}
	}

	/**
	 * onFollow, onShield, onUnfollow and onUnshield each send target_userid for the viewed user to
	 * their own endpoint. The result returns to onResponse, which updates the matching flag.
	 */
	@Override
	public void onFollow() {
		RequestParams params = new RequestParams();
		params.put("target_userid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/attention/create", params, this);
	}

	@Override
	public void onShield() {
		RequestParams params = new RequestParams();
		params.put("target_userid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/shield/create", params, this);
	}

	@Override
	public void onUnfollow() {
		RequestParams params = new RequestParams();
		params.put("target_userid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/attention/destroy", params, this);
	}

	@Override
	public void onUnshield() {
		RequestParams params = new RequestParams();
		params.put("target_userid", userId);
		ApiClient client = new ApiClient(this);
		client.request("user/shield/destroy", params, this);
	}
}
