/*
 * Static holder for the logged-in user's token, name, phone and email, filled by ElneraInternal
 * after a successful login. Only the login result can be read back.
 */
package com.elnera.overseas.sdk.entity;

public class Users {
	private static String login_tocken, login_userName, phone, email;
	private static boolean loginResult;

	public static void setLogin_tocken(String token) {
		login_tocken = token;
	}

	public static void setLogin_userName(String userName) {
		login_userName = userName;
	}

	public static void setPhone(String p) {
		phone = p;
	}

	public static void setEmail(String e) {
		email = e;
	}

	public static void setLoginResult(boolean result) {
		loginResult = result;
	}

	public static boolean getLogin_Result() {
		return loginResult;
	}
}
