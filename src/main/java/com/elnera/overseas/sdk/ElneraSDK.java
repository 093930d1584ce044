/*
 * Static entry point a game calls for account login, logout, payment, sharing, web pages and a
 * floating menu, each handing off to SDK activities or helpers. Game, channel, role and order
 * details live in public static fields that later calls and other SDK classes read. A game is
 * expected to call initformInfo first, then login; login records the Activity that
 * loginInitNetwork posts its UI work to, and creates the token keeper it reads. On first run login
 * goes through loginInitNetwork, which saves identifiers to preferences, sends the init request
 * and calls login again once the response parses.
 */
package com.elnera.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.google.util.IabHelper;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.elnera.overseas.debug.ZqDebug;
import com.elnera.overseas.sdk.entity.Users;
import com.elnera.overseas.sdk.net.HttpUtil;
import com.elnera.overseas.sdk.net.RequestListener;
import com.elnera.overseas.sdk.util.AccessTokenKeeper;
import com.elnera.overseas.sdk.util.CusProcessDialog;
import com.elnera.overseas.sdk.util.ShakeListener;
import com.elnera.overseas.sdk.util.VibratorUtil;
import com.elnera.overseas.sdk.util.ZQSDK_3DesKey;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Never instantiated; every member is static, so values persist for the process and are shared by
 * all callers.
 */
public class ElneraSDK {

	// 初始化相关
	private static SharedPreferences spInitPlantform;

	// gameId 游戏ID
	// tagId 渠道id
	// serverId 服务器id
	// serverName 服务器名称
	// roleId 角色id
	// Role 角色名称
	// money 钱的充值金额
	// googleSku google的sku值

	// getParam参数
	private static int game_id;
	/**
	 * Set by initformInfo from the parsed game id string and overwritten by payCenter, so it holds
	 * whichever call ran last.
	 */
	public static int gameId = 0;
	private static int tag_id;
	public static int tagId = 0;
	private static int server_id;
	public static int serverId = 0;
	private static String server_name;
	public static String serverName = null;
	private static int account_id;
	public static int accountId = 0;
	private static String account;
	/**
	 * This and the other capitalised order fields are written together by payCenter just before
	 * PayAllActivity starts, so they describe the most recent order.
	 */
	public static String Account = null;
	private static String role_id;
	public static String roleId = null;
	private static String role;
	public static String Role = null;
	private static String currency;
	public static String Currency = null;
	private static float money;
	public static float Money = 0;
	private static int language;
	public static int Language = 0;
	public static String remark;
	// google sku值
	public static String googleSku;
	private static String item_sku;
	private static String gp_remark;
	private static String msg;

	/**
	 * Recreated on each non-alert login; loginInitNetwork reads its public key and clears its
	 * token on a 417 reply, so it must not run before login.
	 */
	static AccessTokenKeeper atk;

	static String toastText;
	private static SharedPreferences mGooglePayInfoSP;
	private static AppEventsLogger logger;
	private static IabHelper mHelper;
	private static GoogleApiClient mGoogleApiClient;
	// 网络错误对话框
	static CusProcessDialog cusProcessDialog_network;
	static CusProcessDialog updatePB;

	// 自动登录菊花
	static CusProcessDialog cusProcessDialog_autoLogin;

	/**
	 * Stored by initformInfo and sent unchanged in the init request through getAppKey.
	 */
	public static String appKey;

	/**
	 * Holds the raw channel id string from initformInfo; loginInitNetwork copies it into the
	 * "initPlantform" preferences under "advert".
	 */
	public static String uAdvert;

	// 摇晃相关
	public static boolean mIsShake;
	private static ShakeListener mShake;
	static TextView myTextView;
	static ImageView myImageView;

	/**
	 * Raw game id string kept alongside the parsed int; getGameId prefers it and loginInitNetwork
	 * persists it under "gameId".
	 */
	public static String iGameId;
	public static String iGameMark;
	public static String iRemark;

	/**
	 * Activity passed to the latest login; both login and loginInitNetwork post dialogs and toasts
	 * through its runOnUiThread.
	 */
	static Activity fromWhere;

	public static boolean viewBtn = true;

	/**
	 * The menu is shown on every call, but the shake listener is built once, on the first call
	 * with isShake true, so later calls do not change the position or listener its callback
	 * captured. On a shake it vibrates and reopens the menu only while FloatWindows reports the
	 * window closed; context is cast to Activity for the vibration.
	 */
	public static void viewFloatMenu(final Context context, final int position, boolean isShake,
			final ElneraSDKInterface listener) {
		mIsShake = isShake;
		FloatWindows.showView(context, position, listener);
		// 当没有摇一摇初始化时，初始化以下
		if (mShake == null) {
			// 默认不调用摇一摇，看具体需求
			if (isShake) {
				mShake = new ShakeListener(context);
				mShake.setOnShakeListener(new ShakeListener.OnShakeListener() {
					public void onShake() {
						// 摇一摇的操作，写在这
						ZqDebug.debug("isCloseFloatWindow", String.valueOf(FloatWindows.isCloseFloatWindow));
						if (FloatWindows.isCloseFloatWindow) {
							// 摇一摇震动效果
							VibratorUtil.Vibrate((Activity) context, 200);

							FloatWindows.showView(context, position, listener);
						}
					}
				});
			}
		}
	}

	/**
	 * 关闭悬浮菜单
	 * 
	 */
	public static void closeFloatMenu() {
		FloatWindows.closeFloatWindow();
	}

	private static TimerTask task;
	private static Timer timer = new Timer();

	public static int sStatus = 0;// 接口反馈状态
	public static boolean reg_Result = false;

	/**
	 * Saved by non-alert login so the repeat login after a successful init passes the same choice
	 * again.
	 */
	public static boolean ifIgnoreAutoLogin;
	/**
	 * @param context
	 * @param listener
	 */
	public static void login(final Context context, Boolean isAlertLogin, Boolean ifIgnoreAtoLogin,
			final ElneraSDKInterface listener) {

		// The cast throws ClassCastException if context is not an Activity, so callers must pass
		// one.
		fromWhere = (Activity) context;
		alertLogin = isAlertLogin;
		// The alert path hands everything to LoginAlert and leaves atk and ifIgnoreAutoLogin as
		// they were.
		if (alertLogin) {
			// 弹出登录页面
			LoginAlert.doLogin(context, ifIgnoreAtoLogin, listener);
		} else {
			// 不弹出页面，第一次行跳转登录界面
			ifIgnoreAutoLogin = ifIgnoreAtoLogin;
			atk = new AccessTokenKeeper(context);
			// 初始化流程
			if (!atk.getInitState()) {
				// No recorded init state yet, so run network init first; it calls login again when
				// it succeeds.
				loginInitNetwork(context, listener);
			} else {
				// 自动登录流程
				// 先去读取是否有自动登录标志
				String loadingText_autoLogin = context.getResources()
						.getString(MResource.getIdByName(context, "string", "loading_auto_login"));

				cusProcessDialog_autoLogin = new CusProcessDialog(context, loadingText_autoLogin, false);

				SharedPreferences sp_autoLogin = context.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
				// State defaults to true, but auto-login still needs a non-empty stored name, so a
				// fresh install with no saved name opens the login screen.
				Boolean autoLoginState = sp_autoLogin.getBoolean("state", true);
				String mUserName = sp_autoLogin.getString("name", "");
				// The password is stored 3DES-encrypted and decrypted here before being handed to
				// autoLogin.
				String mPassword = ZQSDK_3DesKey.DES3_Decrypt(sp_autoLogin.getString("password", ""));

				// 如果状态表示自动登录，帐号密码不为空 显示菊花，执行自动登录操作
				// 如果是设置切换帐号状态，则打开登录界面 ifIgnoreAutoLogin
				if (autoLoginState && !ifIgnoreAutoLogin && mUserName != null && !mUserName.equals("")) {
					// 显示菊花
					fromWhere.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Shown through fromWhere's runOnUiThread, and passed on to autoLogin
							// along with the credentials.
							cusProcessDialog_autoLogin.show();
						}
					});
					// 执行登录操作
					ElneraInternal.autoLogin(context, fromWhere, mUserName, mPassword, cusProcessDialog_autoLogin,
							listener);

				} else {
					// 打开登录界面
					LoginActivity.startMe(context, context, listener);
				}
			}
		}
	}

	public static boolean alertLogin;

	/**
	 * Stored credentials are wiped first, so a following login finds state false and an empty name
	 * and opens the login screen instead of auto-logging in.
	 */
	public static void loginOut(Context context, ElneraSDKInterface listener) {
		// 注销成功后，需要首先清空本地配置文件中的 保存自动登录 的标记 置空
		SharedPreferences sp_autoLogin = context.getSharedPreferences("autoLoginInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_autoLogin = sp_autoLogin.edit();
		editor_autoLogin.putBoolean("state", false);
		editor_autoLogin.putString("name", "");
		editor_autoLogin.putString("password", "");
		editor_autoLogin.putString("token", "");
		// commit writes synchronously, so the cleared values are on disk before the listener is
		// told.
		editor_autoLogin.commit();

		// 将本次登录信息置空
		Users.setLogin_tocken("");
		Users.setLogin_userName("");
		Users.setPhone("");
		Users.setEmail("");
		// A false login result makes pay refuse to open the payment page until the user logs in
		// again.
		Users.setLoginResult(false);
		// 标记是注销登录
		listener.loginOutFinish();
		LoginManager.getInstance().logOut();

	}

	/**
	 * 
	 * @param context
	 * @param listener
	 */
	public static void register(Context context, final ElneraSDKInterface listener) {

		// 打开注册窗口
		RegisterActivity.startMe(context, context, listener, false);
	}

	// 接口反馈代号 0-》未初始化 1-》有横版和竖版 2-》只有横版 -1->INIT错误 3-》只有竖版

	// -100-》有单机，不能运行

	/**
	 * 还回给渠道 接口反馈情况（横版or竖版dll）|是否要继续初始化
	 * 
	 * @param s：0-》未初始化 1-》有横版和竖版 2-》只有横版 -1->INIT错误 3-》只有竖版 -100-》有单机，不能运行
	 */
	public static void setScreenAndStatus(int s) {
		sStatus = s;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for a null, empty or non-numeric gameId or
	 * tagId, which aborts the call before any later field is set; "1001" becomes 1001.
	 */
	public static void initformInfo(Activity ctx, String gameId, String tagId, String mark, String key, String Remark) {
		// 游戏的gameid
		ElneraSDK.gameId = Integer.parseInt(gameId, 10);
		// 大的渠道ID如 GOOGLEPLAY 或其他
		ElneraSDK.tagId = Integer.parseInt(tagId, 10);
		iGameId = gameId;
		iGameMark = mark;
		iRemark = Remark;

		uAdvert = tagId;
		appKey = key;
		if ((uAdvert == null) || ("".equals(uAdvert))) {
			uAdvert = "rw";
		}

		ctx.runOnUiThread(new Runnable() {
			public void run() {
			}
		});

	}

	public static String getAppKey() {
		return appKey;
	}

	/**
	 * 获取游戏ID（由渠道提供）
	 * 
	 * @return String gameId 游戏ID
	 */
	public static String getGameId(Context context) {
		// Falls back to the value loginInitNetwork saved, which still exists after the process
		// restarts and static fields reset; returns "" if neither exists.
		if (iGameId != null && !iGameId.equals("")) {
			return iGameId;
		} else {

			spInitPlantform = context.getSharedPreferences("initPlantform", Context.MODE_PRIVATE);
			return spInitPlantform.getString("gameId", "");

		}
	}

	/**
	 * 获取渠道广告位ID（由渠道提供）
	 * 
	 * @return String advertInfo 广告位
	 */
	public static String getAdvertInfo(Context context) {
		// Same fallback order as getGameId, reading the "advert" key.
		if (uAdvert != null && !uAdvert.equals("")) {
			return uAdvert;
		} else {

			spInitPlantform = context.getSharedPreferences("initPlantform", Context.MODE_PRIVATE);
			return spInitPlantform.getString("advert", "");

		}
	}

	/**
	 * Sets only the server and role fields; the payment fields are left untouched.
	 */
	public static void setGameRoleInfo(int sd, String sn, String ro_id, String ro) {
		serverId = sd;
		serverName = sn;
		roleId = ro_id;
		Role = ro;
	}

	/**
	 * @param ctx
	 *            : 上下文
	 * @param game_id
	 *            : 游戏ID
	 * @param tag_id
	 *            : 渠道ID
	 * @param server_id
	 *            : 服务器ID
	 * @param server_name
	 *            : 服务器名称
	 * @param account_id
	 *            : 游戏帐号ID
	 * @param account
	 *            : 游戏帐号名称
	 * @param role_id
	 *            : 游戏角色ID
	 * @param role
	 *            : 游戏角色名称
	 * @param currency
	 *            : 币种
	 * @param money
	 *            : 购买N个元宝的RMB
	 * @param language
	 *            : 语言包
	 * @param paid
	 *            : 支付方ID
	 * @param Remark
	 *            : 订单备注
	 * @param elneraSDKInterface
	 *            : 设置回调接口
	 */
	public static void pay(Context ctx, int game_id, int tag_id, int server_id, String server_name, int account_id,
			String account, String role_id, String role, String currency, float money, int language, String paid,
			String Remark, ElneraSDKInterface elneraSDKInterface) {

		// Payment opens only after a successful login has set the login result; otherwise a
		// localized toast is shown and nothing starts.
		if (Users.getLogin_Result()) {
			String urlBase = HttpUtil.getPayUrl(ctx, game_id, tag_id, server_id, server_name, account_id, account,
					role_id, role, currency, money, language, paid, Remark);
			PayActivity.startMe(ctx, urlBase, elneraSDKInterface);
		} else {
			toastText = ctx.getResources().getString(MResource.getIdByName(ctx, "string", "toast_unlogin"));
			Toast.makeText(ctx, toastText, Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * 对外提供的接口
	 * 
	 * @param context
	 *            上下文
	 * @param gameId
	 *            游戏gameID 无参时传入0
	 * @param tagId
	 *            渠道ID 无参时传入0
	 * @param serverId
	 *            服务器ID 无参时传入0
	 * @param serverName
	 *            服务器名称 无参时传入null
	 * @param account_id
	 *            游戏帐号ID 无参时传入0
	 * @param account
	 *            游戏帐号名称 无参时传入null
	 * @param roleId
	 *            游戏角色ID
	 * @param role
	 *            游戏角色名称 无参时传入null
	 * @param currency
	 *            币种 无参时传入null
	 * @param money
	 *            购买N个元宝的RMB 无参时传入0
	 * @param language
	 *            语言包 无参时传入0
	 * @param paid
	 *            支付方ID 无参时传入null
	 * @param remark
	 *            订单备注
	 * @param listener
	 *            回调接口函数
	 */
	public static void payInterface(Context context, int gameId, int tagId, int serverId, String serverName,
			int account_id, String account, String roleId, String role, String currency, float money, int language,
			String paid, String remark, ElneraSDKInterface listener) {
		// 支付
		String urlBase = HttpUtil.getPayUrl(context, gameId, tagId, serverId, serverName, account_id, account, roleId, role,
				currency, money, language, paid, remark);
		// Unlike pay, no login check is made before opening the payment page.
		PayActivity.startMe(context, urlBase, listener);
	}

	public static void payCenter(Context context, int gameId, int tagId, int serverId, String serverName, int account_id,
			String account, String roleId, String role, String currency, float money, String sku, int language,
			String remark, ElneraSDKInterface listener) {
		ElneraSDK.gameId = gameId;
		ElneraSDK.tagId = tagId;
		ElneraSDK.serverId = serverId;
		ElneraSDK.serverName = serverName;
		ElneraSDK.accountId = account_id;
		ElneraSDK.Account = account;
		ElneraSDK.roleId = roleId;
		ElneraSDK.Role = role;
		ElneraSDK.Currency = currency;
		ElneraSDK.Money = money;
		ElneraSDK.googleSku = sku;
		ElneraSDK.Language = language;
		ElneraSDK.remark = remark;
		// PayAllActivity gets only the listener; the order data reaches it through the static
		// fields set above.
		PayAllActivity.startMe(context, listener);
	}

	/**
	 * @param context
	 *            : 上下文
	 * @param url
	 *            : 固定的URL字符串(参数已经在URL提供)
	 * @param listener
	 *            : 设置回调接口
	 */
	public static void openUrl(Context context, String url, ElneraSDKInterface listener) {
		WebViewActivity.startMe(context, url, listener);
	}

	public static void openUrl(Context context, boolean ifOutSide, String url, ElneraSDKInterface listener) {
		ZqDebug.debug("url=" + url);
		// True hands the URL to the system with ACTION_VIEW; false opens it in the SDK's
		// WebViewActivity through the three-argument overload.
		if (ifOutSide) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} else {
			openUrl(context, url, listener);
		}
	}

	/**
	 * 网络初始化
	 * 
	 * @param context
	 */

	public static void loginInitNetwork(final Context context, final ElneraSDKInterface listener) {

		// 弹出菊花登录菊花

		String loadingText_init = context.getResources()
				.getString(MResource.getIdByName(context, "string", "loading_init"));
		// Built here and dismissed in every response branch, including I/O failure, so the loading
		// dialog always closes.
		cusProcessDialog_network = new CusProcessDialog(context, loadingText_init, false);
		// Relies on fromWhere having been set by login; calling this directly first would hit a
		// null Activity.
		fromWhere.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cusProcessDialog_network.show();
			}
		});
		// 进行初始化业务

		spInitPlantform = context.getSharedPreferences("initPlantform", Context.MODE_PRIVATE);
		// Saving advert and gameId lets getAdvertInfo and getGameId recover them after a process
		// restart; each put uses its own commit.
		spInitPlantform.edit().putString("advert", uAdvert).commit();

		spInitPlantform.edit().putString("gameId", iGameId).commit();

		String getUrl = HttpUtil.elneRa_InitNetwork("1.0", getAdvertInfo(context), getGameId(context),
				atk.getPublicKey(), getAppKey(), "0");

		HttpUtil.elneRa_DoGet(getUrl, new RequestListener() {
			public void onComplete(final int stateCode, final String response) {
				ZqDebug.debug("==网络初始化回调==", response);
				// A 200 reply is parsed on the UI thread; the parser returning "error" counts as a
				// failed init even though the HTTP call succeeded.
				if (stateCode == 200) {
					// 数据带回成功
					fromWhere.runOnUiThread(new Runnable() {
						// 解析 初始化
						@Override
						public void run() {
							String isOk = HttpUtil.elneRa_AnalyticalInitData(response, context);

							if (isOk.equals("error")) {
								cusProcessDialog_network.dismiss();
								toastText = context.getResources()
										.getString(MResource.getIdByName(context, "string", "toast_init_200_error"));
								Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
							} else {
								cusProcessDialog_network.dismiss();
								toastText = context.getResources()
										.getString(MResource.getIdByName(context, "string", "toast_init_success"));
								Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
								// 重新走一次登录流程，因为可能有自动登录操作，
								login(context, false, ifIgnoreAutoLogin, listener);

							}

						}
					});

				} else if (stateCode == 417) {
					// 初始化信息错误

					fromWhere.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cusProcessDialog_network.dismiss();
							atk.cleanAccessToken();
							toastText = context.getResources()
									.getString(MResource.getIdByName(context, "string", "toast_login_417"));
							Toast.makeText(context,
									HttpUtil.getHttpErrorMsg(response) + toastText, Toast.LENGTH_LONG)
									.show();
						}
					});

				} else {
					fromWhere.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cusProcessDialog_network.dismiss();
							toastText = context.getResources()
									.getString(MResource.getIdByName(context, "string", "toast_init_fail"));
							Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();
						}
					});

				}
			}

			@Override
			public void onIOException(IOException e) {
				// I/O failures are sent to onError with a null exception, so both failures share
				// one dismiss-and-toast path.
				onError(null);
			}

			@Override
			public void onError(ZQException e) {

				fromWhere.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						cusProcessDialog_network.dismiss();
						toastText = context.getResources()
								.getString(MResource.getIdByName(context, "string", "toast_login_error"));
						Toast.makeText(context, toastText, Toast.LENGTH_LONG).show();

					}
				});

			}

		});

	}

	/**
	 * @param title
	 *            : 分享的标题
	 * @param caption
	 *            : 分享的作者
	 * @param description
	 *            : 分享的内容
	 * @param link
	 *            : 链接
	 * @param pictureUrl
	 *            : 分享的图片地址
	 * @param listener
	 *            : 设置回调接口
	 */
	public static void shareToSNS(Context context, String title, String caption, String description, String link,
			String pictureUrl, ElneraSDKInterface listener) {
		if (TextUtils.isEmpty(pictureUrl)) {
			ZqDebug.debug("Image Url can't be empty");
			toastText = context.getResources().getString(
					MResource.getIdByName(context, "string", "toast_share_error_picture_empty"));
			Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
			return;
		} else if (pictureUrl.startsWith("http")) {
			toastText = context.getResources()
					.getString(MResource.getIdByName(context, "string", "toast_share_error_picture_http"));
			Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
			return;
		}

		shareActivity.startMe(context, title, caption, description, link, pictureUrl, listener);
	}

	/**
	 * Forwards to the Facebook app events logger; call from the host Activity's onResume, pairing
	 * with onPause below.
	 */
	public static void onResume(Context ctx) {
		AppEventsLogger.activateApp(ctx);
	}

	public static void onPause(Context ctx) {
		AppEventsLogger.deactivateApp(ctx);
	}
}
