/*
 * Writes debug-level lines to the Android log, under the tag "ElneraSDK" unless another tag is
 * given.
 */
package com.elnera.overseas.debug;

import android.util.Log;

public class ZqDebug {

	public static void debug(String msg) {
		debug("ElneraSDK", msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
