/*
 * Shows one floating menu button over an activity and removes it again. The static floatView and
 * windowManager remember the button on screen, so showView first closes any earlier one and
 * closeFloatWindow removes it through the same window manager that added it. context must be an
 * Activity, since its window manager is used. Tapping the button opens a list: item 0 starts login
 * through ElneraSDK, and any other item closes the button.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

public class FloatWindows {
	/**
	 * True while no button is shown; both methods set it as their last step.
	 */
	public static boolean isCloseFloatWindow = true;
	private static WindowManager windowManager;
	private static View floatView;

	public static void showView(final Context context, int position, final ElneraSDKInterface listener) {
		closeFloatWindow();
		TextView view = new TextView(context);
		view.setText(MResource.getIdByName(context, "string", "elnera_menu"));
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFF1565C0);
		view.setPadding(24, 12, 24, 12);
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(context).setItems(
						context.getResources().getStringArray(MResource.getIdByName(context, "array", "elnera_float_menu")),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									ElneraSDK.login(context, ElneraSDK.alertLogin, true, listener);
								} else {
									closeFloatWindow();
								}
							}
						}).show();
			}
		});
		// FLAG_NOT_FOCUSABLE leaves key input with the game's own window. position is a Gravity
		// value, for example Gravity.LEFT.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION, LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = position;
		windowManager = ((Activity) context).getWindowManager();
		windowManager.addView(floatView = view, params);
		isCloseFloatWindow = false;
	}

	public static void closeFloatWindow() {
		if (floatView != null) {
			windowManager.removeView(floatView);
			floatView = null;
		}
		isCloseFloatWindow = true;
	}
}
