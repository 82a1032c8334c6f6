/*
 * Lets the user write a reply of up to 140 characters to a topic, attach up to nine pictures from
 * the gallery or camera, and publish it. Chosen pictures live in the static SelectedImages.images
 * list. The grid adapter reads that list directly, and onDestroy empties it once the screen
 * finishes. Publishing first uploads each picture under a shared attachId and counts the
 * successful upload responses in onResponse. Only when that count equals the number of pictures
 * does it send the create request; with no pictures it sends the create request at once. A
 * successful create returns the new thread to the caller and closes the screen.
 */
package com.quadavio.stbl.act.dongtai.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.item.BaseItem;
import com.quadavio.stbl.item.TopicThread;
import com.quadavio.stbl.util.BitmapUtil;
import com.quadavio.stbl.util.ConfirmDialogUtil;
import com.quadavio.stbl.util.FileUtil;
import com.quadavio.stbl.util.GridUtil;
import com.quadavio.stbl.util.ImageItem;
import com.quadavio.stbl.util.JsonUtil;
import com.quadavio.stbl.util.ApiClient;
import com.quadavio.stbl.util.LoadingUtil;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.RequestParams;
import com.quadavio.stbl.util.ResponseCallback;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.SelectedImages;
import com.quadavio.stbl.util.ToastUtil;
import com.quadavio.stbl.widget.ChooserDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as its own click listener and as the ResponseCallback for every request it sends, so
 * onResponse tells the calls apart by their endpoint tag.
 */
public class AddPostAct extends Activity implements View.OnClickListener,
		ResponseCallback {

	private EditText contentInput;
	private GridView imageGrid;
	Context context;
	Dialog exitDialog;
	PostImageAdapter imageAdapter;
	String photoPath;
	/**
	 * Request code for the camera intent; the gallery pick uses the literal 2, and
	 * onActivityResult switches on both.
	 */
	private final int photoRequestCode = 1;
	private TextView publishButton;
	/**
	 * Character limit checked on publish and shown as a countdown by the text watcher.
	 */
	final int maxLength = 140;
	/**
	 * Number of upload responses that succeeded in the current publish; reset to 0 before each
	 * batch.
	 */
	int uploadedCount;
	TextView leftCountView;
	long topicId;
	/**
	 * Shared id sent with every picture upload and with the create request, so the two can be
	 * matched; set to the current time on each publish tap.
	 */
	long attachId = 0;
	Bitmap photo;

	Dialog chooserDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_add_post_act);
		// A topic_id of 0 means none was passed. finish() does not stop onCreate, so
		// initViews still runs afterwards.
		topicId = getIntent().getLongExtra("topic_id", 0);
		if (topicId == 0) {
			finish();
		}
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}

		initViews();
	}

	void initViews() {
		context = this;
		leftCountView = (TextView) findViewById(R.id.tvLeftCount);

		findViewById(R.id.theme_top_banner_left).setOnClickListener(this);

		publishButton = (TextView) findViewById(R.id.pulish);
		publishButton.setOnClickListener(this);

		contentInput = (EditText) findViewById(R.id.input);

		contentInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clamped at zero so over-long text shows 0 left instead of a negative count,
				// while the publish check still rejects it. For example, 150 characters gives 140
				// - 150 = -10, which is shown as 0.
				int leftCount = maxLength - s.length();
				if (leftCount < 0) {
					leftCount = 0;
				}
				leftCountView.setText("剩余" + String.valueOf(leftCount) + "字");
			}
		});

		imageGrid = (GridView) findViewById(R.id.noScrollgridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		imageAdapter = new PostImageAdapter(this);
		imageAdapter.refresh();

		imageGrid.setAdapter(imageAdapter);

		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Only the trailing add cell opens the chooser, and position equals the list size
				// exactly when it is that cell; taps on picture cells do nothing.
				if (position == SelectedImages.images.size()) {
					chooserDialog.show();
				}
			}
		});

		ArrayList<String> menus = new ArrayList<String>();
		menus.add("从手机选择");
		menus.add("拍照");
		chooserDialog = ChooserDialog
				.create(this, menus, new ChooserDialog.ChooserListener() {

					@Override
					public void onItemSelected(int position, String item) {
						// Positions follow the order of the menus added above: 0 is the gallery
						// pick and 1 is the camera.
						if (position == 1) {
							openCamera();
						} else {
							startActivityForResult(new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
						}
					}
				});
	}

	public void openCamera() {
		// The timestamp is the camera file's name. onActivityResult resolves the same name again,
		// so it must not change while the camera is open, and it is saved with the instance state.
		photoPath = String.valueOf(System.currentTimeMillis());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes its picture straight into this file through EXTRA_OUTPUT.
		File file = FileUtil.getImageFile(photoPath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, photoRequestCode);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	void publishComment() {
		LogUtil.log("attachid:" + attachId);
		String content = contentInput.getText().toString();
		RequestParams params = new RequestParams();
		params.put("topic_id", topicId);
		params.put("content", content);
		params.put("attachid", attachId);
		// Sent with the same attachId used for the uploads, together with the number of pictures.
		params.put("Img_count", SelectedImages.images.size());

		ApiClient client = new ApiClient(this);
		client.post("/topic/comment/create", params, this);
	}

	public void uploadImage(int position) {
		LogUtil.log("attachid:" + attachId);
		RequestParams params = new RequestParams();
		params.put("attachid", attachId);
		// index is the picture's position in SelectedImages.images, so each upload of one batch
		// carries a distinct index.
		params.put("index", position);
		// The picture is read from the path stored in onActivityResult and sent as Base64 text.
		String imgdata = BitmapUtil.toBase64(SelectedImages.images.get(position)
				.getImagePath());

		params.put("pic", imgdata);

		ApiClient client = new ApiClient(this);

		client.upload("/topic/comment/img/upload", params, this);
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	void confirmExit() {
		String inputContent = contentInput.getText().toString().trim();
		// The text is trimmed, so text of only spaces with no pictures closes the screen at once
		// without asking.
		if (inputContent.equals("") && SelectedImages.images.size() == 0) {
			finish();
		} else {
			ConfirmDialogUtil.show(this, "是否放弃本次编辑？", "取消", "确定",
					new ConfirmDialogUtil.ConfirmListener() {

						@Override
						public void onConfirm() {
							finish();
						}

						@Override
						public void onCancel() {

						}
					});
		}
	}

	@Override
	public void onResponse(String tag, String data) {
		BaseItem result = JsonUtil.fromJson(data, BaseItem.class);
		// Any failed call ends the loading dialog and shows the server's message. A failed upload
		// leaves uploadedCount below the picture count, so the create request is never sent for
		// that batch and the user has to publish again.
		if (result.getIssuccess() != 1) {
			LoadingUtil.dismiss();
			ToastUtil.show(this, result.getErr().getMsg());
			if (tag.equals("/topic/comment/create") || tag.equals("/topic/comment/img/upload")) {
				publishButton.setEnabled(true);
			}
			return;
		}

		switch (tag) {
		case "/topic/comment/create": {
			LoadingUtil.dismiss();
			ToastUtil.show(this, "跟帖成功");
			String json = JsonUtil.toJson(result.getResult());
			TopicThread thread = JsonUtil.fromJson(json,
					TopicThread.class);
			Intent intent = new Intent();
			intent.putExtra("topic_thread", thread);
			// The created thread is handed back with result code 100 under the extra topic_thread.
			setResult(100, intent);
			finish();
			break;
		}
		case "/topic/comment/img/upload": {
			// Responses may arrive in any order; only their number matters. With 3 pictures, the
			// first two successes show the progress message for picture 2 and then picture 3. The
			// third makes the count equal 3 and sends the create request.
			uploadedCount++;
			if (uploadedCount == SelectedImages.images.size()) {
				publishComment();
			} else {
				LoadingUtil.updateMessage("正在上传第" + (uploadedCount + 1) + "张图");
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.theme_top_banner_left:
			confirmExit();
			break;
		case R.id.pulish: {
			String content = contentInput.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(this, "请先输入内容");
				return;
			}
			if (content.length() > maxLength) {
				ToastUtil.show(this, "内容长度超过限制");
				return;
			}

			// Each tap gets a new attachId, so a retry after a failure uploads the whole batch
			// again under a fresh id.
			attachId = System.currentTimeMillis();
			if (SelectedImages.images.size() == 0) {
				publishComment();
			} else {
				LogUtil.log("size:" + SelectedImages.images.size());
				// Reset before the loop so counts from an earlier failed batch do not carry over.
				uploadedCount = 0;
				// All uploads are started together rather than one after another; onResponse
				// counts their answers.
				for (int i = 0; i < SelectedImages.images.size(); i++) {
					uploadImage(i);
				}
			}
			// Disabled so a second tap cannot start a duplicate publish. The failure branch of
			// onResponse re-enables it when an upload or the create call fails.
			publishButton.setEnabled(false);
			LoadingUtil.show(this, SelectedImages.images.size() == 0 ? "请稍候" : "正在上传第1张图");
			break;
		}
		case R.id.img: // 弹出选择框
			chooserDialog.show();
			break;
		case R.id.window_close:
			exitDialog.dismiss();
			break;
		case R.id.window_ok:
			exitDialog.dismiss();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			// A picked picture is copied to a photo file and then taken like a camera photo.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			photoPath = String.valueOf(System.currentTimeMillis());
			try {
				java.io.OutputStream out = new java.io.FileOutputStream(FileUtil.getImageFile(photoPath));
				out.write(BitmapUtil.readBytes(getContentResolver().openInputStream(data.getData())));
				out.close();
			} catch (java.io.IOException e) {
				break;
			}
		// The gallery case falls through to here with photoPath naming the copied file, so both
		// sources are decoded the same way.
		case photoRequestCode:
			// At 9 pictures nothing is added, matching the adapter, which drops the add cell at
			// that count.
			if (SelectedImages.images.size() < 9 && resultCode == Activity.RESULT_OK) {
				// 先只读取图片尺寸，用于计算采样率
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(
						FileUtil.getImageFile(photoPath).getAbsolutePath(),
						options);

				options.inSampleSize = BitmapUtil.calculateInSampleSize(options,
						ScreenUtil.getScreenWidth(this), 600);
				// Must be reset, or the second decode would again return only the sizes and no
				// bitmap.
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(
						FileUtil.getImageFile(photoPath).getAbsolutePath(),
						options);
				bitmap = BitmapUtil.fixOrientation(
						bitmap,
						FileUtil.getImageFile(photoPath).getAbsolutePath());

				// The scaled and rotated bitmap is written back under the same name, and the
				// returned path is what uploadImage later reads.
				String path = FileUtil.saveBitmap(bitmap, photoPath);

				ImageItem item = new ImageItem();
				item.setBitmap(bitmap);
				item.setImagePath(path);
				SelectedImages.images.add(item);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a picture added there shows up when the grid
		// is refreshed here.
		imageAdapter.refresh();
		GridUtil.resizeGrid(imageGrid, 4, 10);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		contentInput.setText("");
		// SelectedImages is static and shared, so it is emptied here to let the next screen start
		// with no images; a screen that is only being recreated keeps them.
		if (isFinishing()) {
			SelectedImages.images.clear();
			SelectedImages.selectedCount = 0;
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Grid adapter over the static SelectedImages.images list; while fewer than nine pictures are
	 * chosen, it adds one extra cell after them.
	 */
	public class PostImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean editMode;
		private int selectedPosition = -1;

		public boolean getEditMode() {
			return editMode;
		}

		public void setEditMode(boolean editMode) {
			this.editMode = editMode;
		}

		public PostImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void refresh() {
			loadImagesAsync();
		}

		@Override
		public int getCount() {
			// With 4 pictures this returns 5, the last being the add cell; with 9 it returns 9,
			// and no add cell is shown.
			int count = SelectedImages.images.size();
			if (count == 9) {
				return SelectedImages.images.size();
			} else {
				return SelectedImages.images.size() + 1;
			}
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		/**
		 * GridView Item设置
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell just after the last picture is the add button, drawn stretched from a
			// resource; other cells show the stored bitmap cropped to fit.
			if (position == SelectedImages.images.size()) {
				holder.imageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.dongtai_pulish_img_icon));
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				if (position == 9) {
					holder.imageView.setVisibility(View.GONE);
				}
			} else {
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageView.setImageBitmap(SelectedImages.images.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView imageView;
		}

		/**
		 * The worker thread only posts message 1. The handler then calls notifyDataSetChanged on
		 * the thread that built the adapter, which is the UI thread, since the adapter is created
		 * in initViews.
		 */
		public void loadImagesAsync() {
			new Thread(new Runnable() {
				public void run() {
					try {
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					notifyDataSetChanged();
					break;
				}
			}
		};
	}
}
