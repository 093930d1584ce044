/*
 * Opens a URL in a full-screen WebView and tells the static listener when the activity finishes.
 * open() sets that listener and passes the URL as intent data, for this class or a subclass.
 * Subclasses override closed to report a different event.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	static ElneraSDKInterface listener;

	public static void startMe(Context context, String url, ElneraSDKInterface l) {
		open(context, WebViewActivity.class, url, l);
	}

	static void open(Context context, Class<?> cls, String url, ElneraSDKInterface l) {
		listener = l;
		context.startActivity(new Intent(context, cls).setData(Uri.parse(url)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links the user follows load inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getDataString());
		setContentView(webView);
	}

	@Override
	public void finish() {
		super.finish();
		closed();
	}

	void closed() {
		listener.webViewFinish();
	}
}
