/*
 * Shows one web page in a WebView. The webview_from extra, read in initExtras before initViews
 * runs, picks both the title and the page address. initViews configures the WebView, takes request
 * headers from SdkParams, and loads the page only when the network is available; otherwise it
 * shows the network error view with a retry action. PageClient keeps same-scheme, same-host links
 * inside the WebView with those headers and logs load errors through ErrorLogger. Back steps
 * through the page history before it leaves the screen.
 */
package com.ralnebex.redpacketui.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ralnebex.redpacketsdk.bean.ErrorLogBean;
import com.ralnebex.redpacketsdk.utils.ErrorLogger;
import com.ralnebex.redpacketsdk.utils.SdkParams;
import com.ralnebex.redpacketsdk.utils.SdkSettings;
import com.ralnebex.redpacketui.R2;
import com.ralnebex.redpacketui.netstatus.NetworkUtils;
import com.ralnebex.redpacketui.ui.base.RPBaseActivity;
import com.ralnebex.redpacketui.widget.RPTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Web页面
 * 
 */
public class RPWebViewActivity extends RPBaseActivity {
	/**
	 * Stays null when webview_from matches none of the four codes; then nothing is loaded and
	 * isPageHost returns false for every link.
	 */
	private String pageUrl;
	private int webviewFrom = 0;
	private WebView webView;
	/**
	 * Replaced by the SdkParams headers in initViews before any load, so every loadUrl call here
	 * sends them.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private ProgressBar progressBar;
	@Override
	protected int getContentViewLayoutId() {
		return R2.Layout.rp_activity_webview;
	}

	@Override
	protected void initEvents() {

	}

	@Override
	protected boolean isStatusBarTranslucent() {
		return false;
	}

	@Override
	protected void initExtras(Bundle savedInstanceState) {
		webviewFrom = getIntent().getIntExtra("webview_from", 0);
	}

	@Override
	protected View getLoadingTargetView() {

		return findViewById(R2.Id.target_layout);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(Bundle savedInstanceState) {
		webView = (WebView) findViewById(R2.Id.yzh_web_view);
		this.progressBar = (ProgressBar)findViewById(R2.Id.progressBar1);
		RPTitleBar bar = (RPTitleBar) findViewById(R2.Id.title_bar);
		if(TextUtils.isEmpty(SdkSettings.getInstance().getLoginCode())){
			bar.setSubTitleVisibility(View.GONE);
		}else {
			bar.setSubTitle(String.format(getString(R2.String.subtitle_content),SdkSettings.getInstance().getLoginCode()));
		}
		bar.setRightImageLayoutVisibility(View.GONE);
		bar.setRightTextLayoutVisibility(View.VISIBLE);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			settings.setSavePassword(false);
		}

		webView.setWebViewClient(new PageClient());

		headers = SdkParams.getInstance().getHeaders();

		// removeJavascriptInterface exists only from API 11, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			removeJsInterfaces();
		}

		if (webviewFrom == 1003) { // from_faq
			bar.setTitle(getString(R2.String.title_common_problem));
			pageUrl = "https://redpacket.example/app/qa";
		} else if (webviewFrom == 1006) {
			bar.setTitle(getString(R2.String.change_detail));
			pageUrl = "https://redpacket.example/app/bills";
		} else if (webviewFrom == 1008) {
			bar.setTitle(getString(R2.String.title_factory_agreement));
			pageUrl = "https://redpacket.example/app/register/agreement";
		}else if(webviewFrom == 1009){
			bar.setTitle(getString(R2.String.title_amount_agreement));
			pageUrl = "https://redpacket.example/app/insurance/agreement";
		}

		if (!TextUtils.isEmpty(pageUrl)) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				webView.loadUrl(pageUrl, headers);
			} else {
				showNetError();
			}
		}
		// The left area goes back through onBackPressed, so it walks the page history, while the
		// right text closes the screen at once.
		bar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		bar.setRightTextLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideSoftKeyboard();
				finish();
			}
		});
	}

	class PageClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			restoreView();
			// A retry click in showNetError shows this bar, and it is hidden as soon as the new
			// page starts.
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Each load error shows the network error view and submits a log keyed
			// "rp.error.webview", with pageUrl as module, the current time in milliseconds as
			// timestamp, the error's toString as body and the SDK user id.
			showNetError();
			String key = "rp.error.webview";
			String module = pageUrl;
			String timestamp = String.valueOf(System.currentTimeMillis());
			String body = error.toString();
            ErrorLogBean errorLogBean = ErrorLogger.getInstance().createLog(key, module, timestamp, body, SdkParams.getInstance().getUserId());
            ErrorLogger.getInstance().submit(errorLogBean);
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView's own load and reloads the link with the headers.
			// Returning false lets the WebView load other links itself, without these headers; for
			// example, a link on the same host over http instead of https goes this way.
			if (isPageHost(url)) {
				view.loadUrl(url, headers);
				return true;
			}
			return false;
		}
	}

	/**
	 * Host and scheme are both compared case-insensitively, and pageUrl must have both; an empty
	 * url or pageUrl gives false.
	 */
	private boolean isPageHost(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri page = Uri.parse(pageUrl);
		return page.getHost() != null && page.getHost().equalsIgnoreCase(target.getHost())
				&& page.getScheme() != null && page.getScheme().equalsIgnoreCase(target.getScheme());
	}

	@Override
	protected void onNetworkStateChanged(NetworkUtils.NetworkState newState) {

	}

	public void showNetError(){
		// The retry reloads pageUrl only when the network is back; otherwise it shows a toast and
		// leaves the error view in place.
		toggleNetworkError(true, "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(RPWebViewActivity.this)) {
					progressBar.setVisibility(View.VISIBLE);
					webView.loadUrl(pageUrl, headers);
				} else {
					showToast(getString(R2.String.error_not_net_connect));
				}

			}
		});
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void removeJsInterfaces() {
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	@Override
	public void onBackPressed() {
		// The activity's own back handling runs only once the WebView has no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// JavaScript is switched off whenever the screen pauses, and back on when it resumes.
		if(webView != null && webView.getSettings() != null){
			webView.getSettings().setJavaScriptEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(webView != null && webView.getSettings() != null){
			webView.getSettings().setJavaScriptEnabled(true);
		}
	}
}
