// Stand-in for Google Play billing: it answers unpaid unless a test sets paid.
package com.android.google.util;

import android.app.Activity;

public class IabHelper {
	public static boolean paid;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean paid, String sku);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(paid, sku);
	}
}
