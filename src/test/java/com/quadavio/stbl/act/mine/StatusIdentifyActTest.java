/*
 * Checks how the identity-verification screen shows a picture from the camera and from the
 * gallery. The upload button opens a popup with cancel, camera and album entries. Camera results
 * are read from the file named in EXTRA_OUTPUT and album results from the returned content URI,
 * and the test then measures the bitmap set on img. The second test delivers the camera result to
 * a recreated instance.
 */
package com.quadavio.stbl.act.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import com.quadavio.stbl.R;

/**
 * Native graphics mode makes Robolectric decode image bytes into bitmaps with real sizes, which
 * assertSize relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusIdentifyActTest {

	@Test
	public void cameraAndAlbumPicturesAreShownScaledDown() throws Exception {
		StatusIdentifyAct activity = Robolectric.buildActivity(StatusIdentifyAct.class).setup().get();
		assertEquals("实名认证", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.btn_upload).performClick();
		assertTrue(activity.popupWindow.isShowing());
		activity.popupWindow.getContentView().findViewById(R.id.item_popupwindows_cancel).performClick();
		assertFalse(activity.popupWindow.isShowing());

		// The camera writes a 2000x1200 photo to the file it was given.
		activity.findViewById(R.id.btn_upload).performClick();
		activity.popupWindow.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(100, camera.requestCode);
		// The file URI the screen passed to the camera; the test writes the picture there itself,
		// as a camera app would.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(2000, 1200));
		}
		// Camera results carry no data intent, so the screen must read the picture from the output
		// file.
		shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The 2000x1200 photo is shown at 1000x600, with both sides halved.
		assertSize(activity, 1000, 600);

		// The gallery hands back a content URI.
		activity.findViewById(R.id.btn_upload).performClick();
		activity.popupWindow.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		assertEquals(200, album.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves these bytes when the screen opens the picked URI.
		shadowOf(activity.getContentResolver()).registerInputStream(picked,
				new java.io.ByteArrayInputStream(png(600, 600)));
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// A 600x600 picture is shown at its full size.
		assertSize(activity, 600, 600);
	}

	@Test
	public void aPhotoTakenWhileThePageIsRecreatedIsShown() throws Exception {
		ActivityController<StatusIdentifyAct> controller = Robolectric.buildActivity(StatusIdentifyAct.class).setup();
		// Starts the camera directly, skipping the popup.
		controller.get().takePhoto();
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
			out.write(png(2000, 1200));
		}
		// The new instance never started the camera itself, so it can only find the photo through
		// the output path carried across recreation; the same 2000x1200 photo must still show at
		// 1000x600.
		StatusIdentifyAct activity = controller.recreate().get(); // dropped while the camera was open
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertSize(activity, 1000, 600);
	}

	/**
	 * The img view must hold a BitmapDrawable whose bitmap has exactly these dimensions.
	 */
	private void assertSize(StatusIdentifyAct activity, int width, int height) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.img)).getDrawable();
		assertNotNull(drawable);
		Bitmap bitmap = drawable.getBitmap();
		assertEquals(width, bitmap.getWidth());
		assertEquals(height, bitmap.getHeight());
	}

	/**
	 * Encodes a blank RGB image of the given size as PNG bytes with ImageIO.
	 */
	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
