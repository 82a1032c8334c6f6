package com.quadavio.stbl.common;

import android.os.Bundle;
import android.webkit.WebView;

import com.quadavio.stbl.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class CommonWeb extends ThemeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web);
		setTitleText(getIntent().getStringExtra("title"));
		((WebView) findViewById(R.id.webview)).loadUrl(getIntent().getStringExtra("url"));
	}
}
