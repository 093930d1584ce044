/*
 * Shares text through the system share chooser, along with a picture file when one exists. startMe
 * builds the ACTION_SEND intent and hands it to this activity. The activity opens the chooser for
 * a result and, on any result including cancel, reports shareFinish and finishes.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;

import java.io.File;

public class shareActivity extends Activity {
	static ElneraSDKInterface listener;

	public static void startMe(Context context, String title, String caption, String description, String link,
			String pictureUrl, ElneraSDKInterface l) {
		listener = l;
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, caption + "\n" + description + "\n" + link);
		// pictureUrl must not be null; a path that is not an existing file sends text only.
		if (new File(pictureUrl).isFile()) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			send.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pictureUrl)));
		}
		context.startActivity(new Intent(context, shareActivity.class).putExtra(Intent.EXTRA_INTENT, send));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(Intent.createChooser(getIntent().getParcelableExtra(Intent.EXTRA_INTENT), null), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		listener.shareFinish();
		finish();
	}
}
