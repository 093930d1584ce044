/*
 * Vibrates the device for ms milliseconds through the activity's Vibrator service.
 */
package com.elnera.overseas.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	public static void Vibrate(Activity activity, long ms) {
		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
}
