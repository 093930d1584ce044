/*
 * Robolectric tests of the SDK's public calls against an in-process HTTP server that answers init,
 * register, login and pay. Each test gets a fresh server on a free port, with the account ann/pw
 * already registered, and a bare activity standing in for the game. Network answers arrive on
 * HttpUtil's thread, so net polls the main looper until a toast or listener call appears. calls
 * records the listener callbacks in order for called to compare.
 */
package com.elnera.overseas.sdk;

import static com.elnera.overseas.sdk.ElneraSDK.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;
import com.elnera.overseas.sdk.entity.Users;
import com.elnera.overseas.sdk.net.HttpUtil;
import com.elnera.overseas.sdk.util.*;
import com.elnera.overseas.stub.PublisherServer;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.URL;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ElneraSDKTest {
	HttpServer server;
	Activity game;
	List<String> calls = new ArrayList<>();
	ElneraSDKInterface l = new ElneraSDKInterface() {
		public void loginFinish(String userName, String token) { calls.add("login " + userName); }
		public void loginOutFinish() { calls.add("logout"); }
		public void payFinish() { calls.add("pay"); }
		public void shareFinish() { calls.add("share"); }
		public void webViewFinish() { calls.add("web"); }
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and baseUrl is then pointed at it.
		server = PublisherServer.start(0);
		HttpUtil.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
		// openStream throws if the server refuses the registration, so setUp would fail here.
		new URL(HttpUtil.elneRa_Register("ann", "pw")).openStream().close();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		initformInfo(game, "1", "2", "m", "key", "r");
		// Users keeps the login result in a static field, so each test starts logged out.
		Users.setLoginResult(false);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void login(boolean alert, boolean ignore) throws Exception {
		ElneraSDK.login(game, alert, ignore, l);
		net();
	}

	void net() throws Exception {
		// Waits up to 500 × 10 ms for one more toast or callback. Each pass idles the main looper
		// so runOnUiThread posts run, and the wait stops at the first change.
		int before = ShadowToast.shownToastCount() + calls.size();
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() + calls.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	<T extends Activity> T next(Class<T> c) {
		// Every activity start is read here through the game's shadow, including starts made from
		// LoginActivity.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	void type(Window form, String name, String password) throws Exception {
		((TextView) form.findViewById(R.id.elnera_name)).setText(name);
		((TextView) form.findViewById(R.id.elnera_password)).setText(password);
		// RegisterActivity hides the login button, so the register button is clicked there
		// instead.
		View login = form.findViewById(R.id.elnera_login);
		(login.isShown() ? login : form.findViewById(R.id.elnera_register)).performClick();
		net();
	}

	void called(String list) {
		assertEquals(list, calls.toString());
	}

	void toasted(String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	SharedPreferences stored() {
		return game.getSharedPreferences("autoLoginInfo", 0);
	}

	void firstLogin() throws Exception {
		login(false, false);
		type(next(LoginActivity.class).getWindow(), "ann", "pw");
	}

	@Test
	public void gameInfoFallsBackToInitState() throws Exception {
		// A handler that throws after sending a 200 header makes the body read fail once the
		// status is known.
		server.createContext("/init", e -> { e.sendResponseHeaders(200, 0); throw null; });
		login(false, false);
		toasted("Network error");
		initformInfo(game, "3", "4", "m", "k", "r");
		assertEquals("3 4 k", getGameId(game) + " " + getAdvertInfo(game) + " " + getAppKey());
		// With the cached iGameId and uAdvert cleared, the getters must still return the values
		// setUp passed.
		iGameId = uAdvert = null;
		assertEquals("1 2", getGameId(game) + " " + getAdvertInfo(game));
		assertThrows(NumberFormatException.class, () -> initformInfo(game, "x", "2", "m", "k", "r"));
	}

	@Test
	public void firstLoginInitsThenLogsIn() throws Exception {
		// An empty appKey makes the server refuse init, so no public key is stored and no dialog
		// is left showing.
		appKey = "";
		login(false, false);
		toasted("Unknown game (init refused)");
		assertFalse(new AccessTokenKeeper(game).getInitState() || ShadowDialog.getLatestDialog().isShowing());
		appKey = "key";
		login(false, false);
		toasted("Ready");
		LoginActivity login = next(LoginActivity.class);
		// A refused login shows the server's message as a toast and leaves this screen open for
		// another try.
		type(login.getWindow(), "ann", "bad");
		toasted("Wrong name or password");
		type(login.getWindow(), "ann", "pw");
		assertTrue(login.isFinishing() && Users.getLogin_Result());
		called("[login ann]");
		// The stored password must be the encrypted form, not the typed one.
		assertNotEquals("pw", stored().getString("password", ""));
	}

	@Test
	public void autoLoginUntilRefusedOrLoggedOut() throws Exception {
		firstLogin();
		login(false, false);
		// With a stored name, login succeeds at once and starts no screen.
		assertNull(shadowOf(game).getNextStartedActivity());
		ElneraSDK.login(game, false, true, l);
		next(LoginActivity.class);
		// A blank stored password decrypts to "", which the server refuses; the failure reopens
		// the login form.
		stored().edit().putString("password", "").commit();
		login(false, false);
		toasted("Wrong name or password");
		next(LoginActivity.class);
		loginOut(game, l);
		called("[login ann, login ann, logout]");
		assertFalse(Users.getLogin_Result() || stored().getBoolean("state", true));
		// After loginOut, the same call shows the form instead of logging in automatically.
		ElneraSDK.login(game, false, false, l);
		next(LoginActivity.class);
	}

	@Test
	public void alertLoginInDialog() throws Exception {
		ElneraSDK.login(game, true, false, l);
		Dialog form = ShadowDialog.getLatestDialog();
		// An empty field only shows a toast and keeps the dialog open.
		type(form.getWindow(), "", "pw");
		toasted("Fill in both fields");
		assertTrue(form.isShowing());
		type(form.getWindow(), "ann", "bad");
		// The refused login closed the first dialog and opened a new one, so the latest dialog is
		// the one filled in.
		type(ShadowDialog.getLatestDialog().getWindow(), "ann", "pw");
		// With credentials now stored, an alert login succeeds without a form.
		login(true, false);
		called("[login ann, login ann]");
	}

	@Test
	public void registerMakesAccountAndLogsIn() throws Exception {
		register(game, l);
		// ann already exists from setUp, so registering that name is refused with "Name taken".
		type(next(RegisterActivity.class).getWindow(), "ann", "new");
		toasted("Name taken");
		login(false, false);
		LoginActivity login = next(LoginActivity.class);
		login.findViewById(R.id.elnera_register).performClick();
		RegisterActivity register = next(RegisterActivity.class);
		type(register.getWindow(), "bob", "pw");
		assertTrue(register.isFinishing() && Users.getLogin_Result());
		called("[login bob]");
		// Passing RegisterActivity's result code back to the login screen must close that screen
		// too.
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void payNeedsLogin() throws Exception {
		pay(game, 1, 2, 3, "s 1", 4, "ann", "5", "hero", "USD", 9.9f, 0, "p", "a&b", l);
		toasted("Log in first");
		firstLogin();
		pay(game, 1, 2, 3, "s 1", 4, "ann", "5", "hero", "USD", 9.9f, 0, "p", "a&b", l);
		PayActivity pay = next(PayActivity.class);
		// The space and & in values arrive percent-encoded, and money 9.9f arrives as "9.9".
		assertEquals(HttpUtil.baseUrl + "pay?gameId=1&tagId=2&serverId=3&serverName=s%201&accountId=4&account=ann"
				+ "&roleId=5&role=hero&currency=USD&money=9.9&language=0&paid=p&remark=a%26b", pay.getIntent().getDataString());
		pay.finish();
		called("[login ann, pay]");
	}

	@Test
	public void openUrlInsideAndOutside() {
		openUrl(game, false, "http://x/", l);
		WebViewActivity web = next(WebViewActivity.class);
		assertEquals("http://x/", shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		web.finish();
		called("[web]");
		openUrl(game, true, "http://x/", l);
		// The outside variant hands the URL to another app with ACTION_VIEW.
		assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void payCenterOffersGooglePlayAndWeb() {
		// Way 0 uses the billing stub, which answers unpaid. Way 1 opens the web pay page, which
		// stays open, so only one pay callback is recorded.
		for (int way = 0; way < 2; way++) {
			payCenter(game, 1, 2, 3, "s", 4, "ann", "5", "hero", "USD", 9.9f, "gem", 0, "r", l);
			next(PayAllActivity.class);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(way);
		}
		toasted("Not paid");
		called("[pay]");
		assertTrue(next(PayActivity.class).getIntent().getDataString().endsWith("paid=&remark=r"));
	}

	@Test
	public void shareHandsPostToShareSheet() throws Exception {
		shareToSNS(game, "T", "c", "d", "l", "", l);
		// An empty picture path is refused with a toast before any screen starts.
		toasted("No picture");
		assertNull(shadowOf(game).getNextStartedActivity());
		File picture = File.createTempFile("pic", ".png");
		shareToSNS(game, "T", "c", "d", "l", picture.getPath(), l);
		shareActivity share = next(shareActivity.class);
		Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T c\nd\nl", send.getStringExtra(Intent.EXTRA_SUBJECT) + " " + send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Any chooser result finishes the share screen and reports share.
		shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
		assertTrue(share.isFinishing());
		called("[share]");
	}

	@Test
	public void floatMenuHidesAndShakeBringsItBack() {
		SensorManager sensors = game.getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer must exist before viewFloatMenu for the shake sent below to be heard.
		shadowOf(sensors).addSensor(accelerometer);
		viewFloatMenu(game, Gravity.LEFT, true, l);
		List<View> views = ((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews();
		// The float button is the last view added to the window manager; its menu item 1 closes
		// it.
		views.get(views.size() - 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(FloatWindows.isCloseFloatWindow);
		// A 30 m/s² reading is above twice gravity, so it counts as a shake that shows the menu
		// again and vibrates for 200 ms.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 0 }).build());
		assertFalse(FloatWindows.isCloseFloatWindow);
		assertEquals(200, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
		closeFloatMenu();
		assertTrue(FloatWindows.isCloseFloatWindow);
	}

	@Test
	public void appEventsReachLogger() {
		onResume(game);
		onPause(game);
		// onResume and onPause must each log once under "AppEventsLogger".
		assertEquals(2, ShadowLog.getLogsForTag("AppEventsLogger").size());
	}
}
