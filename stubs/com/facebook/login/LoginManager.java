// Stand-in for Facebook sign-in: there is no session to end.
package com.facebook.login;

public class LoginManager {

	public static LoginManager getInstance() {
		return new LoginManager();
	}

	public void logOut() {
	}
}
