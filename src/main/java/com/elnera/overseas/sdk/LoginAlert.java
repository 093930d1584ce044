/*
 * Starts login from the game activity. With a stored name, and auto-login not skipped, it logs in
 * at once with the stored, decrypted password; otherwise it shows the login form in a Dialog.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.elnera.overseas.sdk.util.ZQSDK_3DesKey;

public class LoginAlert {

	public static void doLogin(final Context context, Boolean ifIgnoreAutoLogin, ElneraSDKInterface listener) {
		SharedPreferences sp_autoLogin = context.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
		String mUserName = sp_autoLogin.getString("name", "");
		// Only the stored name is checked here, not the "state" flag. ifIgnoreAutoLogin must not
		// be null, because it is unboxed.
		if (!ifIgnoreAutoLogin && !mUserName.equals("")) {
			ElneraInternal.autoLogin(context, (Activity) context, mUserName,
					ZQSDK_3DesKey.DES3_Decrypt(sp_autoLogin.getString("password", "")), LoginActivity.loading(context),
					listener);
			return;
		}
		LoginActivity.game = context;
		LoginActivity.listener = listener;
		final Dialog alert = new Dialog(context);
		alert.setContentView(LoginActivity.form(context, new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog stays open while click returns false for an empty field.
				if (LoginActivity.click(v, context, false)) {
					alert.dismiss();
				}
			}
		}));
		alert.show();
	}
}
