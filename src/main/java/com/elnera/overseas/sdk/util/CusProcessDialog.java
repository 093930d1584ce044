/*
 * A ProgressDialog created with a message and a cancellable setting.
 */
package com.elnera.overseas.sdk.util;

import android.app.ProgressDialog;
import android.content.Context;

public class CusProcessDialog extends ProgressDialog {

	public CusProcessDialog(Context context, String text, boolean cancelable) {
		super(context);
		setMessage(text);
		setCancelable(cancelable);
	}
}
