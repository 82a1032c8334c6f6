/*
 * Lets the user choose an identity photo by camera or from the album and shows a downscaled copy
 * in imageView. showPopup builds a bottom popup with camera, album and cancel buttons, each wired
 * to its own listener class. takePhoto makes the camera write to a file named by a timestamp,
 * which onActivityResult decodes for request codes 100 or 300. Codes 200 or 400 instead read the
 * content Uri returned in the result Intent. Both paths first read only the image bounds, then
 * pick an inSampleSize against 500x500 and decode the real bitmap.
 */
package com.quadavio.stbl.act.mine;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.ThemeActivity;
import com.quadavio.stbl.util.BitmapUtil;
import com.quadavio.stbl.util.FileUtil;
import com.quadavio.stbl.util.ScreenUtil;

import java.io.InputStream;

public class StatusIdentifyAct extends ThemeActivity {
    ImageView imageView;
    PopupWindow popupWindow;
    String photoName;
    Bitmap bitmap;
    private final int minWidth = 200, minHeight = 100;
    /**
     * Target bounds passed to calculateInSampleSize in both decode paths.
     */
    final int maxWidth = 500, maxHeight = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_identify_act);
        setTopTitle(new Object[]{"实名认证"});
        imageView = (ImageView) findViewById(R.id.img);
        findViewById(R.id.btn_upload).setOnClickListener(new UploadClickListener(StatusIdentifyAct.this));
        if (savedInstanceState != null) {
            // Restoring the name after recreation lets a pending camera result still find the file
            // it was written to.
            photoName = savedInstanceState.getString("photoName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoName", photoName);
    }

    final void showPopup() {
        // Calling this while the popup is showing dismisses it instead of opening a second one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            View popupView;

            popupView = getLayoutInflater().inflate(
                    R.layout.window_get_pic, null);

            Button btnTakePic = (Button) popupView
                    .findViewById(R.id.item_popupwindows_camera);

            Button btnGetPhoto = (Button) popupView
                    .findViewById(R.id.item_popupwindows_Photo);

            Button btnCancel = (Button) popupView
                    .findViewById(R.id.item_popupwindows_cancel);
            btnTakePic
                    .setOnClickListener(new CameraClickListener(StatusIdentifyAct.this));
            btnGetPhoto
                    .setOnClickListener(new AlbumClickListener(StatusIdentifyAct.this));
            btnCancel.setOnClickListener(new CancelClickListener(StatusIdentifyAct.this));

            // Measuring with an unspecified size makes getMeasuredHeight available before the
            // popup is shown.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The popup is given the full screen width and height.
            popupWindow = new PopupWindow(popupView, ScreenUtil.getScreenWidth(StatusIdentifyAct.this), ScreenUtil.getScreenHeight(StatusIdentifyAct.this));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // Places the popup so that its content ends at the bottom of the screen; for example,
            // 1920 - 400 gives y = 1520.
            popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, ScreenUtil.getScreenHeight(StatusIdentifyAct.this) - popupView.getMeasuredHeight());
        }

    }
        public void takePhoto() {
            // The file name is kept in photoName, and in the saved instance state, so
            // onActivityResult can decode the same file the camera wrote.
            photoName = String.valueOf(System.currentTimeMillis());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(FileUtil.getPhotoFile(photoName)));
            // Request code 100 selects the file-decoding branch of onActivityResult.
            startActivityForResult(intent, 100);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ContentResolver cr = getContentResolver();
            // Codes 100 and 300 both decode the file named by photoName.
            if (requestCode == 100 || requestCode == 300) {
                System.out.println("resultCode:" + resultCode);
                if (resultCode == RESULT_OK) {
                    if (bitmap != null) {
                    }
                    Options options = new Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(FileUtil
                            .getPhotoFile(photoName).getAbsolutePath(), options);
                    options.inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth, maxHeight);
                    // The flag is cleared so that the second decode actually produces a bitmap.
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(FileUtil.getPhotoFile(photoName)
                            .getAbsolutePath(), options);
                    Log.e("Main", bitmap.getWidth() + ":" + bitmap.getHeight());
                    imageView.setImageBitmap(bitmap);
                }
            }
            // Codes 200 and 400 read the image from the Uri in the returned Intent.
            if (requestCode == 200 || requestCode == 400) {

                if (resultCode == RESULT_OK) {
                    try {
                        if (bitmap != null) {
                        }
                        InputStream is = cr.openInputStream(Uri.parse(data
                                .getData().toString()));
                        // The stream is read into bytes once so that the bounds pass and the full
                        // decode use the same data.
                        byte[] bytes = BitmapUtil.readBytes(is);
                        Options options = new Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, maxWidth, maxHeight);
                        options.inJustDecodeBounds = false;
                        bitmap = BitmapUtil.decodeBytes(bytes, options);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        showToast("图片读取失败");
                    }
                }
            }

        }
    }
