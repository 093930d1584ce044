/*
 * Builds the server's GET URLs and runs requests on a background thread. Each request method turns
 * its arguments into name/value pairs for url, which appends them to baseUrl as a query.
 * elneRa_DoGet then fetches the URL and passes the status and body to a RequestListener from its
 * own thread. The parse helpers read fields from JSON answers and treat a body that is not JSON as
 * an empty object.
 */
package com.elnera.overseas.sdk.net;

import android.content.Context;
import android.net.Uri;

import com.elnera.overseas.sdk.ZQException;
import com.elnera.overseas.sdk.util.AccessTokenKeeper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	/**
	 * Read each time a URL is built, so changing it redirects later requests; the test points it
	 * at a local server.
	 */
	public static String baseUrl = "http://localhost:8080/";

	public static String elneRa_InitNetwork(String version, String advert, String gameId, String publicKey,
			String appKey, String type) {
		return url("init", "version", version, "advert", advert, "gameId", gameId, "publicKey", publicKey, "appKey",
				appKey, "type", type);
	}

	public static String elneRa_Login(String name, String password) {
		return url("login", "name", name, "password", password);
	}

	public static String elneRa_Register(String name, String password) {
		return url("register", "name", name, "password", password);
	}

	public static String getPayUrl(Context ctx, int game_id, int tag_id, int server_id, String server_name,
			int account_id, String account, String role_id, String role, String currency, float money, int language,
			String paid, String remark) {
		return url("pay", "gameId", "" + game_id, "tagId", "" + tag_id, "serverId", "" + server_id, "serverName",
				server_name, "accountId", "" + account_id, "account", account, "roleId", role_id, "role", role,
				"currency", currency, "money", "" + money, "language", "" + language, "paid", paid, "remark", remark);
	}

	/**
	 * params holds name/value pairs, so its length must be even. Only the values are encoded:
	 * url("login", "name", "a b") gives baseUrl + "login?name=a%20b".
	 */
	private static String url(String path, String... params) {
		StringBuilder sb = new StringBuilder(baseUrl + path);
		for (int i = 0; i < params.length; i += 2) {
			sb.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(Uri.encode(params[i + 1]));
		}
		return sb.toString();
	}

	public static void elneRa_DoGet(final String url, final RequestListener listener) {
		new Thread() {
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					// HttpURLConnection's getInputStream throws for status 400 and above, so those
					// bodies, such as {"msg":...}, are read from the error stream.
					InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					listener.onComplete(code, out.toString("UTF-8"));
				} catch (IOException e) {
					// A code of 0 means the failure came before any response, for example a
					// refused connection. A failure while reading the body, after the status is
					// known, goes to onIOException.
					if (code == 0) {
						listener.onError(new ZQException(e.toString()));
					} else {
						listener.onIOException(e);
					}
				}
			}
		}.start();
	}

	public static String elneRa_AnalyticalInitData(String response, Context ctx) {
		String publicKey = json(response).optString("publicKey");
		// A missing key or a body that is not JSON returns the literal "error" and stores nothing.
		if (publicKey.equals("")) {
			return "error";
		}
		new AccessTokenKeeper(ctx).setPublicKey(publicKey);
		return publicKey;
	}

	public static String getHttpErrorMsg(String response) {
		return json(response).optString("msg");
	}

	private static JSONObject json(String response) {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}
