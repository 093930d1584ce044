/*
 * Callbacks telling the game that a login, logout, payment, share or web page ended.
 */
package com.elnera.overseas.sdk;

public interface ElneraSDKInterface {

	void loginFinish(String userName, String token);

	void loginOutFinish();

	void payFinish();

	void shareFinish();

	void webViewFinish();
}
