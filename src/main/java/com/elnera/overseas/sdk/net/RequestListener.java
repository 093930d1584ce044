/*
 * Results of HttpUtil.elneRa_DoGet, delivered on its worker thread rather than the UI thread.
 */
package com.elnera.overseas.sdk.net;

import com.elnera.overseas.sdk.ZQException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(int stateCode, String response);

	void onIOException(IOException e);

	void onError(ZQException e);
}
