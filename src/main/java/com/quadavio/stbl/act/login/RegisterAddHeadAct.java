/*
 * Lets a registering user set a head image: tapping the avatar opens a two-item list dialog
 * handled by HeadPickListener, and the picked file comes back through onActivityResult. That
 * method keeps the file in headFile and shows a downsampled preview. The OK button then posts
 * headFile to "/head/upload", and onResponse copies the returned large image URL into the UserItem
 * held by MyApplication before opening RegisterChooseMaster. The activity joins
 * RegisterActivityManager on create and leaves it on destroy, and a top-right button is wired to
 * SkipHeadListener.
 */
package com.quadavio.stbl.act.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.MyApplication;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.ImgUrl;
import com.quadavio.stbl.item.UserItem;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.AlertUtil;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.util.LoadingUtil;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.BitmapUtil;
import com.quadavio.stbl.util.ImagePicker;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.widget.PopupDialogs;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 完善信息-上传头像
 * 
 */
public class RegisterAddHeadAct extends ThemeActivity implements
		OnClickListener, ResponseCallback {
	ImageView headView;
	File headFile;
	Dialog pickDialog; // 选择器

	/**
	 * Bounds handed to BitmapUtil.calculateInSampleSize for the on-screen preview only; the
	 * uploaded file is headFile itself, not the decoded bitmap.
	 */
	int maxWidth = 300;
	int maxHeight = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_add_head_act);
		setTopTitle("完善资料");
		headView = (ImageView) findViewById(R.id.imgHead);
		headView.setOnClickListener(this);
		findViewById(R.id.btnOk).setOnClickListener(this);
		// Hides the banner's back button, matching the empty onBackPressed below.
		findViewById(R.id.theme_top_banner_left).setVisibility(View.INVISIBLE);
		RegisterActivityManager.add(this);

		ArrayList<String> buttonList = new ArrayList<String>();
		buttonList.add("从手机选择");
		buttonList.add("拍照");
		// Built once here and reused on every avatar tap.
		pickDialog = PopupDialogs.createListDialog(this, buttonList, new HeadPickListener(this));
		setTopRightButton("跳过", new SkipHeadListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RegisterActivityManager.remove(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgHead:
			pickDialog.show();
			break;
		case R.id.btnOk:
			uploadHead();
			break;
		}
	}

	/**
	 * 上传图片
	 */
	public void uploadHead() {
		// headFile is only set in onActivityResult, so null means no image has been picked yet and
		// an alert is shown instead of a request.
		if (headFile != null) {
			LoadingUtil.show(this, "图片上传中");
			RequestParams params = new RequestParams();
			try {
				params.put("pic", headFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			ApiClient client = new ApiClient(this);
			// The reply is handled in onResponse under the same path string, which is also where
			// the loading overlay is dismissed.
			client.upload("/head/upload", params, this);
		} else {
			AlertUtil.showAlert(this, "请先上传头像", "确定");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Every OK result overwrites headFile; a null result clears it but leaves the earlier
			// preview on screen.
			headFile = ImagePicker.getResultFile(this, requestCode, resultCode, data);
			if (headFile != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the image dimensions into options and returns no
				// bitmap; calculateInSampleSize needs those dimensions to pick the factor.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(
						headFile.getAbsolutePath(), options);
				options.inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth,
						maxHeight);
				// The second decode uses that factor; for example, an inSampleSize of 4 gives
				// roughly a quarter of the width and height.
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(headFile.getAbsolutePath(),
						options);
				headView.setImageBitmap(bitmap);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResponse(String path, String resultString) {
		// Dismissed before parsing so the overlay closes whatever the outcome.
		LoadingUtil.dismiss();
		BaseItem baseItem = JsonUtil
				.parseObject(resultString, BaseItem.class);
		// 1 means success; any other code shows the server's error message, except 101, which is
		// passed over silently.
		if (baseItem.getIssuccess() == 1) {
			String resultJson = JsonUtil
					.toJson(baseItem.getResult());

			switch (path) {
			case "/head/upload":
				ToastUtil.showToast(this, "头像上传成功");
				ImgUrl imgUrl = JsonUtil
						.parseObject(resultJson, ImgUrl.class);
				// The shared UserItem is fetched, changed and stored back so later steps see the
				// new image URL.
				UserItem user = MyApplication.getInstance().getUserItem();
				user.setImgurl(imgUrl.getLarge());
				MyApplication.getInstance().setUserItem(user);

				// 完成信息 进入选择师傅
				openActivity(RegisterChooseMaster.class);
				break;
			}

		} else {
			if (baseItem.getIssuccess() != 101) {
				ToastUtil.showToast(this, baseItem.getErr().getMsg());
			}
		}

	}


	// 注册流程中屏蔽返回键
	@Override
	public void onBackPressed() {
	}
}
