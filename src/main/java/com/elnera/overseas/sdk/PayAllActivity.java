/*
 * Asks the player how to pay and reports payFinish when that choice ends. The activity shows only
 * a list dialog. Index 0 starts an in-app purchase through IabHelper for ElneraSDK.googleSku. Any
 * other index opens PayActivity with a URL built from ElneraSDK's order fields. Cancelling the
 * list, or getting a purchase result, calls payFinish and finishes.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.google.util.IabHelper;
import com.elnera.overseas.sdk.net.HttpUtil;

public class PayAllActivity extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener, IabHelper.OnIabPurchaseFinishedListener {
	static ElneraSDKInterface listener;

	public static void startMe(Context context, ElneraSDKInterface l) {
		listener = l;
		context.startActivity(new Intent(context, PayAllActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setItems(getResources().getStringArray(MResource.getIdByName(this, "array", "elnera_pay_ways")), this)
				.setOnCancelListener(this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// This path does not finish here; onIabPurchaseFinished finishes after its toast.
			new IabHelper().launchPurchaseFlow(this, ElneraSDK.googleSku, 1, this);
			return;
		}
		PayActivity.startMe(this,
				HttpUtil.getPayUrl(this, ElneraSDK.gameId, ElneraSDK.tagId, ElneraSDK.serverId, ElneraSDK.serverName,
						ElneraSDK.accountId, ElneraSDK.Account, ElneraSDK.roleId, ElneraSDK.Role, ElneraSDK.Currency,
						ElneraSDK.Money, ElneraSDK.Language, "", ElneraSDK.remark),
				listener);
		// For the web path, payFinish comes later from PayActivity when its page closes.
		finish();
	}

	public void onIabPurchaseFinished(boolean paid, String sku) {
		Toast.makeText(this, MResource.getIdByName(this, "string", paid ? "toast_paid" : "toast_unpaid"),
				Toast.LENGTH_LONG).show();
		onCancel(null);
	}

	public void onCancel(DialogInterface dialog) {
		listener.payFinish();
		finish();
	}
}
