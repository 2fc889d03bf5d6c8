/*
 * Shows a web page in a WebView under a title bar with a back arrow; the title text comes from the
 * "title" extra and the page URL from the "from" extra.
 */
package com.mivara.struggleboys.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivara.struggleboys.BaseBizActivity;
import com.mivara.struggleboys.R;

/**
 * 网页：用户许可协议、功能手册。extras: title 标题, from 网址
 */
public class HelperActivity extends BaseBizActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_helper);
		((TextView) findViewById(R.id.title_middle_text)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.title_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// Without a WebViewClient, tapped links would open in an external browser; this keeps
		// navigation inside the WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("from"));
	}
}
