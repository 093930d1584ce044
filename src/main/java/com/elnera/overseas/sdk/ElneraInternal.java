/*
 * Sends a login or register request and applies the answer on the game activity's UI thread. Both
 * entry points differ only in the HttpUtil URL they build and share request, whose callbacks run
 * on HttpUtil's worker thread and pass every outcome to done. Success fills Users and the
 * "autoLoginInfo" preferences, calls loginFinish and closes a separate login or register screen.
 * Failure dismisses the progress dialog and shows a toast.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.elnera.overseas.sdk.entity.Users;
import com.elnera.overseas.sdk.net.HttpUtil;
import com.elnera.overseas.sdk.net.RequestListener;
import com.elnera.overseas.sdk.util.CusProcessDialog;
import com.elnera.overseas.sdk.util.ZQSDK_3DesKey;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class ElneraInternal {

	public static void autoLogin(Context ctx, Activity activity, String name, String password,
			CusProcessDialog dialog, ElneraSDKInterface listener) {
		request(HttpUtil.elneRa_Login(name, password), ctx, activity, name, password, dialog, listener);
	}

	public static void register(Context ctx, Activity activity, String name, String password,
			CusProcessDialog dialog, ElneraSDKInterface listener) {
		request(HttpUtil.elneRa_Register(name, password), ctx, activity, name, password, dialog, listener);
	}

	private static void request(String url, final Context ctx, final Activity activity, final String name,
			final String password, final CusProcessDialog dialog, final ElneraSDKInterface listener) {
		HttpUtil.elneRa_DoGet(url, new RequestListener() {
			public void onComplete(int stateCode, String response) {
				try {
					// A non-200 status gives a null answer, so done takes the failure path with
					// the server's "msg" text, which is empty when the body is not JSON. A 200
					// whose body is not JSON throws and ends in onError, with the generic
					// "toast_login_error" text.
					done(stateCode == 200 ? new JSONObject(response) : null, HttpUtil.getHttpErrorMsg(response));
				} catch (JSONException e) {
					onError(null);
				}
			}

			public void onIOException(IOException e) {
				onError(null);
			}

			public void onError(ZQException e) {
				done(null, activity.getString(MResource.getIdByName(activity, "string", "toast_login_error")));
			}

			void done(final JSONObject answer, final String msg) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (answer == null) {
							Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
							// ctx equals activity when the request came straight from the game, by
							// auto-login or by the dialog form that LoginAlert has already
							// dismissed. A LoginActivity or RegisterActivity passed as ctx stays
							// open for another try.
							if (ctx == activity) {
								// reopen the login form
								ElneraSDK.login(activity, ElneraSDK.alertLogin, true, listener);
							}
							return;
						}
						String token = answer.optString("token");
						Users.setLogin_tocken(token);
						Users.setLogin_userName(name);
						Users.setEmail(answer.optString("email"));
						Users.setPhone(answer.optString("phone"));
						Users.setLoginResult(true);
						activity.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE).edit().putBoolean("state", true)
								.putString("name", name).putString("password", ZQSDK_3DesKey.DES3_Encrypt(password))
								.putString("token", token).commit();
						listener.loginFinish(name, token);
						// RESULT_OK matters when ctx is a RegisterActivity started for a result
						// from LoginActivity, whose onActivityResult then finishes as well.
						if (ctx != activity) {
							((Activity) ctx).setResult(Activity.RESULT_OK);
							((Activity) ctx).finish();
						}
					}
				});
			}
		});
	}
}
