/*
 * Shows the logged-in user's own profile card. onCreate sets targetUserId from AccountUtil and
 * sends "user/info/get" and "user/photos/get" through ApiClient, with this activity as the
 * callback. onResponse unwraps the BaseItem envelope and dispatches on the url. It fills in the
 * avatar, name, gender-age badge, city, signature, levels, tags and photo thumbnails, or it
 * updates the follow and shield flags. The four MoreMenu callbacks send follow and shield requests
 * whose results return through the same onResponse. The activity is registered on the EventBus in
 * onCreate and unregistered in onDestroy, where the voice player is also released.
 */
package com.quadavio.stbl.act.mine;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.EventTypeCommon;
import com.quadavio.stbl.item.Level;
import com.quadavio.stbl.item.Photo;
import com.quadavio.stbl.item.Relation;
import com.quadavio.stbl.item.TagOther;
import com.quadavio.stbl.item.UserContainer;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.item.UserTag;
import com.quadavio.stbl.util.AccountUtil;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.ImageLoader2;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.MoreMenu;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MineSuperCardAct extends ThemeActivity implements
        View.OnClickListener, ResponseCallback, MoreMenu.MoreMenuListener {
	/**
	 * Alias of this activity, used as the context for loading thumbnails.
	 */
	Context context;
	/**
	 * Null until a user-info response arrives; playVoice shows a toast while it is null.
	 */
	String voiceUrl;
	TextView nameView, genderAgeView, cityView;
	TextView signatureView;
	TextView wealthView;
	TextView peopleView;
	ImageView avatarView;

	List<Photo> photos = new ArrayList<Photo>();
	List<ImageView> photoViews = new ArrayList<ImageView>();
	ImageView moreView;
	/**
	 * Divides the screen width to size the thumbnails; for example, 1080 px / 6 = 180 px squares.
	 */
	final int maxPhotos = 6;
	int photoSize;
    /**
     * Set to the viewer's own id, so the same value is sent as otheruserid, objuserid and
     * target_userid.
     */
    String targetUserId;
	MediaPlayer mediaPlayer;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.super_card_act);
		context = this;
		photoSize = ScreenUtil.getScreenWidth(this) / maxPhotos;
        setTopTitle(new Object[]{"超级名片"});
        setTopRightButton(R.drawable.icon_my_set, this);
        targetUserId = AccountUtil.getUserId(this);
        findViewById(R.id.btnSendGift).setOnClickListener(this);
        findViewById(R.id.btnSendMessage).setOnClickListener(this);
        // Registration happens before the requests so that a type-1 event during loading also
        // triggers a reload; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
		bindViews();
		loadUserInfo();
		loadPhotos();
	}

    /**
     * Invoked by EventBus for each EventTypeCommon post; only type 1 reloads the user info, and
     * every other type is ignored.
     */
    public void onEvent(EventTypeCommon event) {
        if (event.getType() == 1){
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mediaPlayer != null) {
            // Releasing the player frees its media resources once the activity is gone.
            mediaPlayer.release();
        }
    }

    void bindViews() {
		moreView = (ImageView) findViewById(R.id.imgMoreOperate);
		moreView.setOnClickListener(this);
		findViewById(R.id.playVoiceImg).setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.user_img);
		nameView = (TextView) findViewById(R.id.name);
		genderAgeView = (TextView) findViewById(R.id.user_gender_age);
		cityView = (TextView) findViewById(R.id.user_city);
		signatureView = (TextView) findViewById(R.id.user_signature);
		wealthView = (TextView) findViewById(R.id.level_wealth);
		peopleView = (TextView) findViewById(R.id.level_people);
		LinearLayout photoLayout = (LinearLayout) findViewById(R.id.photo_lin);

		// Takes every child of photo_lin in layout order and casts each one to ImageView, so that
		// layout must contain only ImageViews.
		for (int i = 0; i < photoLayout.getChildCount(); i++) {
			photoViews.add((ImageView) photoLayout.getChildAt(i));
		}
		// The more-operations button and the bottom bar are hidden on this screen.
		findViewById(R.id.imgMoreOperate).setVisibility(View.GONE);
		findViewById(R.id.linBottom).setVisibility(View.GONE);
	}

	/**
	 * When no voice URL was returned, a toast is shown instead. Each tap releases the last
	 * MediaPlayer and creates a new one. prepare() is synchronous and loads the source on the
	 * calling thread. Playback errors are only printed.
	 */
	void playVoice() {
		if (voiceUrl == null) {
			showToast("ta还没有上传语音");
		} else {
			try {
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(voiceUrl);
				mediaPlayer.prepare();
				mediaPlayer.start();

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void loadUserInfo() {
		RequestParams params = new RequestParams();
		// These flags ask for level and tags in the same response; onResponse reads both from the
		// container.
		params.put("levelflag", 1);
		params.put("tagsflag", 1);
		params.put("otheruserid", targetUserId);
		// The reply is handled by the "user/info/get" case of onResponse.
		new ApiClient(this).send("user/info/get", params, this);
	}

	public void loadPhotos() {
		RequestParams params = new RequestParams();
		params.put("objuserid", targetUserId);
		// The reply is handled by the "user/photos/get" case of onResponse.
		new ApiClient(this).send("user/photos/get", params, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_top_banner_right:
			//个人信息编辑
            openActivity(SuperCardEditAct.class);
			break;
		case R.id.playVoiceImg:
			playVoice();
			break;
            case R.id.imgMoreOperate:
                MoreMenu menu = new MoreMenu(MineSuperCardAct.this);
                menu.setListener(MineSuperCardAct.this);
                // The two offered actions depend on the flags cached from the last response. For
                // example, isAttention 1 with isShield 0 offers unfollow with code 3 and shield
                // with code 2.
                if (isAttention == 1){
                    if (isShield == 1){
                        menu.show("取消关注", 3, "取消屏蔽", 4);
                    } else {
                        menu.show("取消关注", 3, "屏蔽", 2);
                    }
                } else {
                    if (isShield == 1){
                        menu.show("关注", 1, "取消屏蔽", 4);
                    } else {
                        menu.show("关注", 1, "屏蔽", 2);
                    }
            }
                break;

		}
	}

	@Override
	public void onResponse(String url, String response) {
		BaseItem item = JsonUtil.parseObject(response, BaseItem.class);
		// Any issuccess value other than 1 shows the server's error message and leaves every view
		// unchanged.
		if (item.getIssuccess() != 1) {
			ToastUtil.showToast(this, item.getErr().getMsg());
		} else {
			// The result object is re-serialized to JSON so it can be parsed as whichever type the
			// url expects.
			String jsonData = JsonUtil.toJson(item.getResult());
			switch (url) {
			case "user/info/get":
				UserContainer container = JsonUtil.parseObject(jsonData,
						UserContainer.class);
				UserItem userItem = container.getUser();
				ImageLoader2.displayImage(this, userItem.getImgurl(), avatarView);
				nameView.setText(userItem.getNickname());
				genderAgeView.setText(userItem.getAge() + "");
				// Gender 0 gets the boy icon and background, gender 1 the girl icon and
				// background, and any other value clears the icon and uses the unknown background.
				if (userItem.getGender() == 0) {
					genderAgeView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.dongtai_gender_boy, 0, 0, 0);
					genderAgeView.setBackgroundResource(R.drawable.shape_boy_bg);
				} else if (userItem.getGender() == 1) {
					genderAgeView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.dongtai_gender_girl, 0, 0, 0);
					genderAgeView
							.setBackgroundResource(R.drawable.shape_girl_bg);
				} else {
					genderAgeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					genderAgeView
							.setBackgroundResource(R.drawable.shape_unknow_sex_bg);
				}
				cityView.setText(userItem.getCityname());
				signatureView.setText("个性签名:" + userItem.getSignature());

				// Replaced on every load, so a user without a voice clip again gets the toast path
				// in playVoice.
				voiceUrl = userItem.getPhonetic();
				LogUtil.log("voice:" + voiceUrl);
				// 等级
				Level level = container.getLevel();
				peopleView.setText(level.getLevelcontactname());
				wealthView.setText(level.getLevelrichname());
                Relation relation = container.getRelation();
                // These flags decide which options the more menu offers.
                isAttention = relation.getIsattention();
                isShield = relation.getIsshield();
				UserTag tag = container.getTags();
				// The whole tag section is skipped when the container has no tags. Trade and
				// profession are only ever made visible here, so once shown they stay visible.
				if (tag != null) {
					TextView tvTrade = (TextView) findViewById(R.id.tvTrade);
					TextView tvProfession = (TextView) findViewById(R.id.tvJob);
					TextView[] arrTags = new TextView[3];
					arrTags[0] = (TextView) findViewById(R.id.tvTag1);
					arrTags[1] = (TextView) findViewById(R.id.tvTag2);
					arrTags[2] = (TextView) findViewById(R.id.tvTag3);

					if (null != tag.getTradesname()) {
						tvTrade.setText(tag.getTradesname());
						tvTrade.setVisibility(View.VISIBLE);
					}

					if (null != tag.getProfessionsname()) {
						tvProfession.setText(tag.getProfessionsname());
						tvProfession.setVisibility(View.VISIBLE);
					}

					List<TagOther> unlimitTags = tag.getOthers();
					// At most three extra tags are shown, e.g. five tags show only the first
					// three. All three are hidden first, so that tags dropped since the last load go.
					for (TextView v : arrTags) {
						v.setVisibility(View.GONE);
					}
					for (int i = 0, j = Math.min(unlimitTags.size(), 3); i < j; i++) {
						arrTags[i].setText(unlimitTags.get(i).getTitle());
						arrTags[i].setVisibility(View.VISIBLE);
					}
				}
				
				break;
			case "user/photos/get":
				// Replaces the previous photo list with the newly parsed one.
				photos = JsonUtil.parseList(jsonData, Photo.class);
				// Stops at the shorter of the two lists. Eight photos with six views fill all six,
				// while two photos fill only the first two views and leave the rest unchanged.
				for (int i = 0; i < photos.size() && i < photoViews.size(); i++) {
					ImageLoader2.displayThumbnail(context, photos.get(i).getMiddleurl(),
							photoViews.get(i), photoSize, photoSize);
					// Each listener gets the index of its photo within the photos list.
					photoViews.get(i).setOnClickListener(
                            new PhotoClickListener(MineSuperCardAct.this, i));
				}
				break;
            case "user/attention/create":
                ToastUtil.showToast(this, "关注成功");
                // The flags are updated locally on success without reloading, so the next menu
                // reflects the change.
                isAttention = 1;
                break;
            case "user/shield/create":
                ToastUtil.showToast(this, "屏蔽成功");
                isShield = 1;
                break;
            case "user/attention/destroy":
                ToastUtil.showToast(this, "取消关注成功");
                isAttention = 0;
                break;
            case "user/shield/destroy":
                ToastUtil.showToast(this, "取消屏蔽成功");
                isShield = 0;
                break;

			}

		}
	}
    /**
     * The values are 1 when followed or shielded and 0 otherwise, as set by onResponse; both are 0
     * until user info loads.
     */
    int isAttention;
    int isShield;
    /**
     * The four menu callbacks send target_userid. Their results arrive in onResponse under the same
     * url.
     */
    @Override
    public void onFollow() {
        RequestParams params = new RequestParams();
        params.put("target_userid", targetUserId);
        new ApiClient(this).send("user/attention/create", params, this);
    }

    @Override
    public void onShield() {
        RequestParams params = new RequestParams();
        params.put("target_userid", targetUserId);
        new ApiClient(this).send("user/shield/create", params, this);
    }

    @Override
    public void onUnfollow() {
        RequestParams params = new RequestParams();
        params.put("target_userid", targetUserId);
        new ApiClient(this).send("user/attention/destroy", params, this);
    }

    @Override
    public void onUnshield() {
        RequestParams params = new RequestParams();
        params.put("target_userid", targetUserId);
        new ApiClient(this).send("user/shield/destroy", params, this);
    }
}
