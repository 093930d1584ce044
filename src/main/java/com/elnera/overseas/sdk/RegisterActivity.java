/*
 * LoginActivity's form with the login button hidden, so its only button sends a register request
 * through the shared click.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class RegisterActivity extends LoginActivity {

	public static void startMe(Context context, Context fromWhere, ElneraSDKInterface l, boolean fromLogin) {
		game = fromWhere;
		listener = l;
		Intent intent = new Intent(context, RegisterActivity.class);
		// Started for a result so that LoginActivity's onActivityResult can close the login form
		// once registration succeeds.
		if (fromLogin) {
			((Activity) context).startActivityForResult(intent, 1);
		} else {
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(MResource.getIdByName(this, "id", "elnera_login")).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		click(v, this, true);
	}
}
