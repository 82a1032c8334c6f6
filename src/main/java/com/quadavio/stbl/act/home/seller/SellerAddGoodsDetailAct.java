/*
 * Edits a goods description as a vertical list of text boxes and image rows, with results going
 * back to the caller. The content is stored as text with one "{img}" placeholder per image, plus a
 * list of image URLs in the same order. loadContent turns that pair into views, and getContentText
 * turns the views back into the string. Images come from the camera or the gallery through a popup
 * and arrive in onActivityResult, where they are downsampled and appended. Pressing OK checks the
 * limits and returns "content" and "image" to the caller.
 */
package com.quadavio.stbl.act.home.seller;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.util.BitmapUtil;
import com.quadavio.stbl.util.FileUtil;
import com.quadavio.stbl.util.ImageItem;
import com.quadavio.stbl.util.LogUtil;
import com.quadavio.stbl.util.ScreenUtil;
import com.quadavio.stbl.util.SelectedImages;
import com.quadavio.stbl.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 商品详情图文编辑页面
 */
public class SellerAddGoodsDetailAct extends ThemeActivity
		implements
			View.OnClickListener {
	Activity activity;
	protected PopupWindow popupWindow;
	protected LinearLayout.LayoutParams itemLayoutParams;
	protected LinearLayout container;
	protected String tempFileName;
	protected final int typeNone = 0;
	protected final int typeCamera = 1;
	/**
	 * Holds the same value as typeCamera, so camera results sent with this request code land in
	 * the typeCamera case of onActivityResult.
	 */
	protected final int typeCameraAlt = 1;
	protected final int typePhoto = 2;
	/**
	 * Target bounds handed to calculateInSampleSize when choosing how much to downsample a picked
	 * or captured image.
	 */
	final int maxWidth = 720;
	final int maxHeight = 1500;

	/**
	 * One entry is added for each image row, in the same order as the "{img}" placeholders. A
	 * delete removes the first equal entry.
	 */
	protected ArrayList<String> imageUrls = new ArrayList<String>();
	private View addImgButton;
	private View okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_add_goods_detail);
		setTitleText("编辑商品");
		activity = this;
		// Brings back the camera file name after recreation, so onActivityResult can still open
		// the photo.
		if (savedInstanceState != null) {
			tempFileName = savedInstanceState.getString("tempFileName");
		}

		container = (LinearLayout) findViewById(R.id.lin_describe);
		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemLayoutParams.gravity = Gravity.TOP;

		addImgButton = findViewById(R.id.btn_addimg);
		addImgButton.setOnClickListener(this);
		okButton = findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		Intent data = getIntent();
		String content = data.getStringExtra("content");
		ArrayList<String> imgs = data.getStringArrayListExtra("image");
		// With no content an empty text box is shown, so there is always somewhere to type.
		if (content == null || content.equals("")) {
			addEditText("");
		} else {
			this.loadContent(content, imgs);
		}

		// SelectedImages.tempSelectBitmap is a shared static list. It is reset here and seeded with
		// the incoming image paths.
		SelectedImages.tempSelectBitmap.clear();
		if (imgs != null) {
			for (int i = 0; i < imgs.size(); i++) {
				ImageItem item = new ImageItem();
				item.setImagePath(imgs.get(i));
				SelectedImages.tempSelectBitmap.add(item);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept in case the screen is recreated while the camera app is open.
		outState.putString("tempFileName", tempFileName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelectedImages.tempSelectBitmap.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ok : {// 完成
				String postData = getContentText();
				// More than 20 images rejects the save and keeps the screen open.
				if (imageUrls.size() > 20) {
					showMessage("图片最多不能超过20张");
					break;
				}
				// Each placeholder counts as five characters, so those are taken off before the
				// 3000 limit is checked. For example, 2 images and 3010 characters in all gives
				// 3010 - 10 = 3000, which is accepted.
				int minusCount = "{img}".length();
				if (postData.length() - imageUrls.size() * minusCount > 3000) {
					showMessage("文字最多不能超过3000字");
					break;
				}
				Intent data = new Intent();
				data.putExtra("content", postData);
				// The URL list lines up with the placeholders in postData, one for one.
				data.putExtra("image", imageUrls);
				this.setResult(RESULT_OK, data);
				this.finish();
				break;
			}
			case R.id.btn_addimg :// 添加图片
				showImagePicker(typeCamera);
				break;
			default :
				break;
		}
	}

	/**
	 * 解析描述内容
	 */
	private void loadContent(String content, ArrayList<String> urls) {
		// Replaces whatever the container already shows.
		if (container.getChildCount() != 0) {
			container.removeAllViews();
		}
		if (content != null && content.length() != 0) {
			int idx = 0;
			// Splits on "{img}". For example, "ab{img}cd" adds a box with "ab", then the image for
			// urls[0], then a box with "cd". urls must hold one entry per placeholder, or get
			// throws.
			while (content.length() > 0) {
				int end = content.indexOf("{img}");
				if (end == 0) {
					// 添加图片
					addUrlImage(urls.get(idx));
					idx++;
					content = content.substring("{img}".length());
				} else if (end > 0) {
					// 添加编辑框
					addEditText(content.substring(0, end));
					content = content.substring(end);
				} else {
					// 添加编辑框
					addEditText(content);
					break;
				}
			}
		} else {
			ToastUtil.showToast(this, "商品描述为空");
		}
	}

	/**
	 * 获得拼装信息的数据
	 */
	private String getContentText() {
		// Text boxes add their text, and image rows are recognised as FrameLayout children, each
		// adding "{img}". Other child types are skipped.
		StringBuffer buffer = new StringBuffer();
		View v;
		for (int i = 0; i < container.getChildCount(); i++) {
			v = container.getChildAt(i);
			if (v instanceof EditText) {
				buffer.append(((EditText) v).getText());
			} else if (v instanceof FrameLayout) {
				buffer.append("{img}");
			}
		}
		return buffer.toString();
	}

	// 添加编辑文本框
	protected void addEditText(String content) {
		EditText editText = new EditText(this);
		editText.setBackgroundColor(getResources().getColor(R.color.white));
		editText.setTextSize(18);
		editText.requestFocus();
		editText.setText(content);
		container.addView(editText, itemLayoutParams);
	}

	// 本地图片
	protected void addBitmapImage(Bitmap bitmap, String imageUrl) {
		LogUtil.log("LogUtil", "bitmap + url-:" + imageUrl);
		// A trailing empty text box is removed, so the image follows the last text directly. A
		// fresh empty box is added after it below.
		if (container.getChildCount() > 0) {
			View view = container.getChildAt(container.getChildCount() - 1);
			if (view instanceof EditText) {
				if (((EditText) view).getText().toString().length() == 0) {
					container.removeView(view);
				}
			}
		}
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dongtai_pulish_long_img, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		// Fills the screen width and keeps the aspect ratio. For example, a 720x1500 bitmap on a
		// 1080 px screen gets 1080 * 1500 / 720 = 2250 px of height.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ScreenUtil.getScreenWidth(this),
				ScreenUtil.getScreenWidth(this) * bitmap.getHeight() / bitmap.getWidth());
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(bitmap);
		container.addView(view);
		// The URL is stored before the delete listener is set, and that listener removes the same
		// string again.
		imageUrls.add(imageUrl);
		View iv = view.findViewById(R.id.img_delete);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.removeView(view);
				imageUrls.remove(imageUrl);
			}
		});
		addEditText("");
	}

	protected void addUrlImage(final String url) {
		LogUtil.log("LogUtil", "url-:" + url);
		if (url == null || url.equals("")) {
			return;
		}
		if (container.getChildCount() > 0) {
			View view = container.getChildAt(container.getChildCount() - 1);
			if (view instanceof EditText) {
				if (((EditText) view).getText().toString().length() == 0) {
					container.removeView(view);
				}
			}
		}
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dongtai_pulish_long_img, null);
		View iv = view.findViewById(R.id.img_delete);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		imageUrls.add(url);

		if (url.startsWith("http://")) {
			ImageLoader.getInstance().displayImage(url, imageView, null,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							// 图片加载已取消
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.img_broken_image);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ScaleType type = imageView.getScaleType();
							// Only for CENTER_CROP is the height reworked from the current layout
							// width. For example, width 1080 and a 600x400 image give a height of
							// 720.
							if (type == ScaleType.CENTER_CROP) {
								android.view.ViewGroup.LayoutParams lp = imageView
										.getLayoutParams();
								int w = lp.width;
								int h = w
										* loadedImage.getHeight()
										/ loadedImage.getWidth();
								lp.width = w;
								lp.height = h;
								imageView.setLayoutParams(lp);
							}
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// 图片加载失败
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.img_broken_image);
							}
						}

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// 图片开始加载
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.a_loading_icon);
							}
						}
					});
		} else {
			ImageLoader.getInstance().displayImage("file://" + url, imageView,
					null, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							// 图片加载已取消
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.img_broken_image);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ScaleType type = imageView.getScaleType();
							if (type == ScaleType.CENTER_CROP) {
								android.view.ViewGroup.LayoutParams lp = imageView
										.getLayoutParams();
								int w = lp.width;
								int h = w
										* loadedImage.getHeight()
										/ loadedImage.getWidth();
								lp.width = w;
								lp.height = h;
								imageView.setLayoutParams(lp);
							}

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// 图片加载失败
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.img_broken_image);
							}
						}

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
							// 图片开始加载
							if (view instanceof ImageView) {
								((ImageView) view)
										.setImageResource(R.drawable.a_loading_icon);
							}
						}
					});
		}
		// Placeholder size of screen width by 300 px, which the completion callback may later
		// resize.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ScreenUtil.getScreenWidth(activity), 300);
		imageView.setLayoutParams(lp);

		container.addView(view);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.removeView(view);
				imageUrls.remove(url);
			}
		});
		addEditText("");
	}

	/**
	 * Describe方法描述：隐藏手机键盘
	 * 
	 * 
	 */
	protected void hideKeyboard() {
		// Hides the soft keyboard only when some view has focus, since the window token comes from
		// that view.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = this.getCurrentFocus();
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 图片选择对话框
	 */
	protected void showImagePicker(final int type) {
		hideKeyboard();
		// Acts as a toggle: a popup already showing is dismissed instead of opening a second one.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View view = this.getLayoutInflater()
					.inflate(R.layout.window_get_pic, null);
			Button btnCamera = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button btnPhoto = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button btnCancel = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// A tap anywhere on the full-screen popup background also dismisses it.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			btnCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openCamera(type);
					popupWindow.dismiss();
				}
			});
			btnPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 从相册选取图片
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// The request code typePhoto sends the result to the gallery case in
					// onActivityResult.
					startActivityForResult(intent, typePhoto);
					popupWindow.dismiss();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			view.measure(0, 0);
			// The popup covers the whole screen, and its transparent background lets the layout's
			// own buttons show.
			popupWindow = new PopupWindow(view, ScreenUtil.getScreenWidth(this),
					ScreenUtil.getScreenHeight(this));
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		}
	}

	/**
	 * 调用摄像头拍照
	 */
	public void openCamera(int type) {
		// The file name comes from the current time in milliseconds. onActivityResult reopens the
		// same file through tempFileName, which the saved state keeps.
		tempFileName = String.valueOf(System.currentTimeMillis());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(FileUtil.getImageFile(tempFileName)));
		// The camera writes the full-size photo to the file for tempFileName, so the result intent
		// carries no image data.
		startActivityForResult(intent, typeCameraAlt);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		switch (requestCode) {
			case typeCamera :// 拍照返回的图片
				if (resultCode == Activity.RESULT_OK) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// First pass only reads the image size. The second pass decodes with the
					// sample size chosen from maxWidth and maxHeight.
					opts.inJustDecodeBounds = true;

					File imageFile = FileUtil.getImageFile(tempFileName);
					BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
					opts.inSampleSize = BitmapUtil.calculateInSampleSize(
							opts,
							maxWidth,
							maxHeight);
					opts.inJustDecodeBounds = false;
					Bitmap bitmap = BitmapFactory.decodeFile(
							imageFile.getAbsolutePath(),
							opts);
					addBitmapImage(bitmap, "file:///" + imageFile.getAbsolutePath());
				}
				break;
			case typePhoto :
				if (resultCode == Activity.RESULT_OK) {
					ContentResolver resolver = getContentResolver();
					try {
						Uri originalUri = intent.getData();
						// The whole gallery image is read into memory once, then decoded twice:
						// once for its bounds and once for pixels.
						byte[] imageBytes = BitmapUtil
								.readStream(resolver.openInputStream(Uri
										.parse(originalUri
												.toString())));
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, opts);

						opts.inSampleSize = BitmapUtil.calculateInSampleSize(
								opts,
								maxWidth,
								maxHeight);
						opts.inJustDecodeBounds = false;
						Bitmap bm = BitmapUtil.decodeBitmap(imageBytes, opts);
						// The content URI string becomes the image's URL in imageUrls.
						addBitmapImage(bm, originalUri.toString());

						saveBitmapToTemp(bm);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.showToast(this, "图片读取失败");
					}
				}
				break;
			default :
				break;
		}
	}

	void saveBitmapToTemp(Bitmap bitmap) {
		// Always writes to the same file in external storage, at JPEG quality 100, replacing the
		// previous copy. try-with-resources closes the stream.
		File f = new File(Environment.getExternalStorageDirectory(),
				"/YlseImgchooseTemp.jpg");
		try (FileOutputStream fOut = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
