/*
 * Drives the red packet web screen, which takes its title and page from the webview_from extra,
 * here 1003, 1006 and 1008. The tests cover the loaded page and its headers, which links stay
 * inside the web view, back navigation, JavaScript after a pause, an offline start with retry, and
 * error reporting to the test server.
 */
package com.ralnebex.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import com.quadavio.stbl.R;
import com.quadavio.stbl.TestApi;
import com.ralnebex.redpacketsdk.utils.SdkParams;

import apiserver.ApiServer;
import apiserver.RedPacketRoutes;

@RunWith(RobolectricTestRunner.class)
public class RPWebViewActivityTest {

	@Test
	public void faqPageLoadsWithHeadersKeepsItsHostAndGoesBackFirst() {
		RPWebViewActivity activity = open(1003);
		WebView webView = (WebView) activity.findViewById(R.id.yzh_web_view);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("常见问题", ((TextView) activity.findViewById(R.id.rp_title)).getText().toString());
		assertEquals("https://redpacket.example/app/qa", shadow.getLastLoadedUrl());
		// The page is loaded with the SDK's headers as extra HTTP headers.
		assertEquals(SdkParams.getInstance().getHeaders(), shadow.getLastAdditionalHttpHeaders());
		// A link on the same host, even in different letter case, is loaded by the web view
		// itself, and the method returns true.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://REDPACKET.example/app/other"));
		assertEquals("https://REDPACKET.example/app/other", shadow.getLastLoadedUrl());
		// A link to another host returns false and is not loaded by the screen.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://elsewhere.example/"));

		// While the page can go back, the back control steps back in the web view instead of
		// closing the screen.
		shadow.setCanGoBack(true);
		activity.findViewById(R.id.rp_title_left).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadow.setCanGoBack(false);
		// With no history left, back finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void javaScriptIsBackOnAfterAPause() {
		ActivityController<RPWebViewActivity> controller = Robolectric.buildActivity(RPWebViewActivity.class,
				new Intent().putExtra("webview_from", 1003)).setup();
		// Pausing and resuming must leave JavaScript enabled.
		controller.pause().resume();
		assertTrue(((WebView) controller.get().findViewById(R.id.yzh_web_view)).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void offlineShowsTheErrorViewWhoseRetryReloads() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Clearing the active network makes the screen start offline, and the earlier value is
		// kept so it can be restored.
		shadowOf(cm).setActiveNetworkInfo(null);
		RPWebViewActivity activity = open(1006);
		WebView webView = (WebView) activity.findViewById(R.id.yzh_web_view);
		assertEquals("零钱明细", ((TextView) activity.findViewById(R.id.rp_title)).getText().toString());
		// Offline, nothing is loaded and the error view shows instead.
		assertEquals(null, shadowOf(webView).getLastLoadedUrl());
		assertEquals("网络连接不可用，请检查网络", ((TextView) activity.findViewById(R.id.tv_net_error)).getText().toString());
		// The error view is the parent of the message text.
		View errorView = (View) activity.findViewById(R.id.tv_net_error).getParent();
		assertEquals(View.VISIBLE, errorView.getVisibility());

		shadowOf(cm).setActiveNetworkInfo(online);
		// A retry once the network is back loads the page and shows the progress bar.
		activity.findViewById(R.id.btn_net_retry).performClick();
		assertEquals("https://redpacket.example/app/bills", shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
		// The shadow does not call the client, so onPageStarted is called by hand, and it hides
		// both the error view and the progress bar.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://redpacket.example/app/bills", null);
		assertEquals(View.GONE, errorView.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void pageErrorIsLoggedToTheService() {
		ApiServer server = TestApi.server();
		RPWebViewActivity activity = open(1008);
		WebView webView = (WebView) activity.findViewById(R.id.yzh_web_view);
		// Passes a null request and a stub error with a fixed toString, and that string is what
		// the log body must carry.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, null, new WebResourceError() {
			public int getErrorCode() { return -2; }
			public CharSequence getDescription() { return "host lookup"; }
			public String toString() { return "error -2: host lookup"; }
		});
		assertEquals(View.VISIBLE, ((View) activity.findViewById(R.id.tv_net_error).getParent()).getVisibility());
		// The log is sent asynchronously.
		TestApi.await(() -> RedPacketRoutes.service(server).errorLogs.size() == 1);
		JSONObject log = RedPacketRoutes.service(server).errorLogs.get(0);
		assertEquals("rp.error.webview", log.getString("key"));
		// The module is the page address the screen loaded for 1008.
		assertEquals("https://redpacket.example/app/register/agreement", log.getString("module"));
		assertEquals("error -2: host lookup", log.getString("body"));
	}

	private static RPWebViewActivity open(int from) {
		return Robolectric.buildActivity(RPWebViewActivity.class, new Intent().putExtra("webview_from", from)).setup().get();
	}
}
