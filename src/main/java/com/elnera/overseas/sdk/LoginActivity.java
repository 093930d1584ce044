/*
 * Provides the name-and-password form and its click handling for this activity, RegisterActivity
 * and LoginAlert's dialog. The static game and listener must be set before a click, because click
 * passes game on as the activity that receives the answer. A click either opens registration or,
 * once both fields are filled, sends the request through ElneraInternal behind a progress dialog.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnera.overseas.sdk.util.CusProcessDialog;

public class LoginActivity extends Activity implements View.OnClickListener {
	static Context game;
	static ElneraSDKInterface listener;

	public static void startMe(Context context, Context fromWhere, ElneraSDKInterface l) {
		game = fromWhere;
		listener = l;
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(form(this, this));
	}

	public void onClick(View v) {
		click(v, this, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RegisterActivity, started for a result from this screen, ends with RESULT_OK after a
		// successful registration, so this form closes too.
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	static View form(Context context, View.OnClickListener l) {
		View form = View.inflate(context, MResource.getIdByName(context, "layout", "elnera_login"), null);
		form.findViewById(MResource.getIdByName(context, "id", "elnera_login")).setOnClickListener(l);
		form.findViewById(MResource.getIdByName(context, "id", "elnera_register")).setOnClickListener(l);
		return form;
	}

	// false while a field is empty
	static boolean click(View v, Context ctx, boolean register) {
		// From the dialog ctx is game, so registration starts as a plain activity. From this
		// screen it starts for a result, so onActivityResult can close the form. Returning true
		// dismisses the dialog.
		if (!register && v.getId() == MResource.getIdByName(ctx, "id", "elnera_register")) {
			RegisterActivity.startMe(ctx, game, listener, ctx != game);
			return true;
		}
		// The fields are found from the clicked button's root view, so the same code serves both
		// the activity and the dialog.
		View form = v.getRootView();
		String name = ((TextView) form.findViewById(MResource.getIdByName(ctx, "id", "elnera_name"))).getText()
				.toString();
		String password = ((TextView) form.findViewById(MResource.getIdByName(ctx, "id", "elnera_password")))
				.getText().toString();
		if (name.equals("") || password.equals("")) {
			Toast.makeText(ctx, MResource.getIdByName(ctx, "string", "toast_empty"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (register) {
			ElneraInternal.register(ctx, (Activity) game, name, password, loading(ctx), listener);
		} else {
			ElneraInternal.autoLogin(ctx, (Activity) game, name, password, loading(ctx), listener);
		}
		return true;
	}

	static CusProcessDialog loading(Context ctx) {
		CusProcessDialog dialog = new CusProcessDialog(ctx,
				ctx.getString(MResource.getIdByName(ctx, "string", "loading_auto_login")), false);
		dialog.show();
		return dialog;
	}
}
