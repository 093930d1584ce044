/*
 * A WebViewActivity for the pay page that reports payFinish instead of webViewFinish when it
 * finishes.
 */
package com.elnera.overseas.sdk;

import android.content.Context;

public class PayActivity extends WebViewActivity {

	public static void startMe(Context context, String url, ElneraSDKInterface l) {
		open(context, PayActivity.class, url, l);
	}

	@Override
	void closed() {
		listener.payFinish();
	}
}
