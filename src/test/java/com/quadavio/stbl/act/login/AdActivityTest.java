/*
 * Robolectric tests for the splash ad screen. Each test opens the screen with or without an
 * EnterAd extra, waits until it finishes, and checks that it then started the home tab screen.
 * Images load from local file URLs, so both a decodable file and a missing one can be tried.
 * waitUntilFinishing alternates real sleeps with main looper idles, because the loading finishes
 * off the main thread.
 */
package com.quadavio.stbl.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.quadavio.stbl.R;
import com.quadavio.stbl.common.TabHome;
import com.quadavio.stbl.item.EnterAd;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadedAdShowsItsImageThenOpensHome() throws Exception {
		File png = folder.newFile("ad.png");
		// Writes a real 40x20 PNG so the image loader has a decodable file and the ImageView gets
		// a drawable.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		AdActivity activity = open("file://" + png.getAbsolutePath());
		waitUntilFinishing(activity);
		assertNotNull(((ImageView) activity.findViewById(R.id.imgAd)).getDrawable());
		assertOpensHome(activity);
	}

	@Test
	public void adThatFailsToLoadStillOpensHome() throws Exception {
		// The file is never created, so loading fails and only the fallback to the home screen is
		// checked.
		AdActivity activity = open("file://" + new File(folder.getRoot(), "missing.png").getAbsolutePath());
		waitUntilFinishing(activity);
		assertOpensHome(activity);
	}

	@Test
	public void withoutAnAdHomeOpensAtOnce() {
		// Without an "ad" extra, the screen finishes during setup.
		AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertOpensHome(activity);
	}

	private AdActivity open(String url) {
		EnterAd ad = new EnterAd();
		ad.setAdimgurl(url);
		return Robolectric.buildActivity(AdActivity.class, new Intent().putExtra("ad", ad)).setup().get();
	}

	private void waitUntilFinishing(AdActivity activity) throws InterruptedException {
		// Polls for at most ten seconds, idling the main looper between sleeps so posted callbacks
		// run; the final assert fails if time runs out.
		long end = System.currentTimeMillis() + 10000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}

	private void assertOpensHome(AdActivity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TabHome.class.getName(), next.getComponent().getClassName());
	}
}
