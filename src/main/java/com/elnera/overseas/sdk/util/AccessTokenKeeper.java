/*
 * Keeps the public key from the init request in the "accessToken" preferences. A non-empty key
 * counts as initialized, and cleanAccessToken removes every entry in that file.
 */
package com.elnera.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
	private SharedPreferences sp;

	public AccessTokenKeeper(Context context) {
		sp = context.getSharedPreferences("accessToken", Context.MODE_PRIVATE);
	}

	public boolean getInitState() {
		return !getPublicKey().equals("");
	}

	public String getPublicKey() {
		return sp.getString("publicKey", "");
	}

	public void setPublicKey(String publicKey) {
		sp.edit().putString("publicKey", publicKey).commit();
	}

	public void cleanAccessToken() {
		sp.edit().clear().commit();
	}
}
