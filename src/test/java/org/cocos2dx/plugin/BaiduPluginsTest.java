/*
 * Drives UserBaidu and IAPBaidu, which share BaiduWrapper's static state, against the BDGameSDK
 * stub, and checks the results through the stubs' log lines: UserWrapper and IAPWrapper lines
 * carry the plugin name, result code and message sent toward native code, BDGameSDK lines the init
 * and pay calls, ActivityAdPage and ActivityAnalytics the lifecycle calls. Setup and login go in
 * that order, each followed by idle() so the posted work runs.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaiduPluginsTest {
	private ActivityController<AppActivity> game;
	private UserBaidu user;
	private IAPBaidu iap;

	@Before
	public void setUp() throws Exception {
		// BaiduWrapper's flags live on for the whole sandbox: each test starts from a fresh process's.
		for (String field : new String[] { "isInited", "mLogined", "paying", "mActivity", "mActivityAdPage" }) {
			Field f = BaiduWrapper.class.getDeclaredField(field);
			f.setAccessible(true);
			// Boolean flags go back to false and the object fields to null; setting null into a
			// boolean field would throw IllegalArgumentException.
			f.set(null, f.getType() == boolean.class ? false : null);
		}
		// Logins succeed and payments answer -1 (unpaid) unless a test changes it.
		BDGameSDK.setResults(0, -1);
		game = Robolectric.buildActivity(AppActivity.class).setup();
		user = new UserBaidu(game.get());
		iap = new IAPBaidu(game.get());
	}

	/**
	 * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
	 * last key.
	 */
	private static Hashtable<String, String> info(String... keysAndValues) {
		Hashtable<String, String> info = new Hashtable<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			info.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return info;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	private void setUpAndLogin() {
		user.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		idle();
		user.login();
		idle();
	}

	private void pay(String price, String orderInfo) {
		iap.payForProduct(info("price", price, "orderId", "order-7", "orderInfo", orderInfo));
		idle();
	}

	@Test
	public void setupRunsOnceWithTheFirstKey() {
		iap.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		user.configDeveloperInfo(info("appid", "5678", "appkey", "key2"));
		idle();
		assertTrue(BaiduWrapper.SDKInited());
		assertEquals("key1", BaiduWrapper.getAppKey());
		assertEquals(List.of("init appid=1234 appkey=key1"), logs("BDGameSDK"));
	}

	@Test
	public void loginGivesEachAnswer() throws Exception {
		// Logging in before setup answers code 1 "SDK init failed" and leaves the later login
		// unaffected.
		user.login();
		setUpAndLogin();
		assertTrue(user.isLogined());
		// The session id is JSON holding the SDK's uid as mid and its access token as sessionid.
		JSONObject session = new JSONObject(user.getSessionID());
		assertEquals(BDGameSDK.getLoginUid(), session.getString("mid"));
		assertEquals(BDGameSDK.getLoginAccessToken(), session.getString("sessionid"));
		// A third login while logged in answers 0 "Already logined!", with no idle needed before
		// the check.
		user.login();
		assertEquals(List.of("UserBaidu 1 SDK init failed", "UserBaidu 0 login ok", "UserBaidu 0 Already logined!"),
				logs("UserWrapper"));
	}

	@Test
	public void failedLoginIsAnError() {
		BDGameSDK.setResults(-10, -1);
		setUpAndLogin();
		assertFalse(user.isLogined());
		assertEquals(List.of("UserBaidu 1 login error"), logs("UserWrapper"));
	}

	@Test
	public void sessionLossOrAccountSwitchWithCodeZeroAsksForRelogin() {
		setUpAndLogin();
		// Codes other than 0 from either listener are ignored; only 0 logs code 4 relogin and
		// drops the login.
		BDGameSDK.sessionInvalidListener.onResponse(-1, "", null);
		BDGameSDK.changeAccountListener.onResponse(-20, "", null);
		assertTrue(user.isLogined());
		BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
		assertFalse(user.isLogined());
		user.login();
		idle();
		BDGameSDK.changeAccountListener.onResponse(0, "", null);
		assertFalse(user.isLogined());
		assertEquals(List.of("UserBaidu 0 login ok", "UserBaidu 4 relogin", "UserBaidu 0 login ok", "UserBaidu 4 relogin"),
				logs("UserWrapper"));
	}

	@Test
	public void exitAsksFirstAndOnlyConfirmCloses() {
		setUpAndLogin();
		game.pause().resume();
		user.exit();
		idle();
		// Cancelling sends no result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(List.of("UserBaidu 0 login ok"), logs("UserWrapper"));

		user.exit();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("onDestroy", logs("ActivityAdPage").get(logs("ActivityAdPage").size() - 1));
		assertTrue(logs("BDGameSDK").contains("destroy"));
		// Exit answers code 3 with an empty message, hence the trailing space.
		assertEquals(List.of("UserBaidu 0 login ok", "UserBaidu 3 "), logs("UserWrapper"));
	}

	@Test
	public void payChargesCentsAndWaitsForTheServer() {
		setUpAndLogin();
		// The stub now answers 0 "paid", yet the plugin reports 0 "waiting" rather than success.
		BDGameSDK.setResults(0, 0);
		pay("6.5", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		// Index 1 skips the init line; 6.5 becomes 650 cents, and ratio and product name come from
		// the orderInfo JSON.
		assertTrue(logs("BDGameSDK").get(1).startsWith("pay totalPriceCent=650 ratio=10 productName=gold cooperatorOrderSerial=order-7"));
		assertEquals(List.of("IAPBaidu 0 waiting"), logs("IAPWrapper"));
	}

	@Test
	public void payRunsOneAtATime() {
		setUpAndLogin();
		BDGameSDK.setResults(0, 0);
		// This pay is not idled, so it is still pending when the second arrives; the second is
		// dropped, not queued, and only the third, after the first has answered, pays again.
		iap.payForProduct(info("price", "1", "orderId", "a", "orderInfo", "{\"exchangeRatio\":\"1\",\"strGamebiName\":\"g\"}"));
		pay("2", "{\"exchangeRatio\":\"1\",\"strGamebiName\":\"g\"}");
		assertEquals(List.of("IAPBaidu 0 waiting"), logs("IAPWrapper"));
		pay("3", "{\"exchangeRatio\":\"1\",\"strGamebiName\":\"g\"}");
		assertEquals(List.of("IAPBaidu 0 waiting", "IAPBaidu 0 waiting"), logs("IAPWrapper"));
	}

	@Test
	public void unpaidOrBadOrderIsAnErrorAndLaterPaymentsGoThrough() {
		setUpAndLogin();
		pay("6", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		// The SDK stub's unpaid description is shown to the player as a toast.
		assertEquals("unpaid: no billing service here", ShadowToast.getTextOfLatestToast());
		// A numeric rather than quoted exchangeRatio, and then a non-numeric price, also end in
		// code 1.
		pay("6", "{\"exchangeRatio\":10,\"strGamebiName\":\"gold\"}");
		pay("six", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		BDGameSDK.setResults(0, 0);
		// After three failures this payment still goes through, so a failed one does not block
		// later ones.
		pay("6", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		assertEquals(List.of("IAPBaidu 1 error", "IAPBaidu 1 error", "IAPBaidu 1 error", "IAPBaidu 0 waiting"), logs("IAPWrapper"));
	}

	@Test
	public void payIsAnErrorWhenNotLoggedIn() {
		iap.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		BDGameSDK.setResults(0, 0);
		pay("6", "{\"exchangeRatio\":\"10\",\"strGamebiName\":\"gold\"}");
		assertEquals(List.of("IAPBaidu 1 error"), logs("IAPWrapper"));
		// Only the init line is logged: without a login the order never reaches the SDK.
		assertEquals(1, logs("BDGameSDK").size());
	}

	@Test
	public void gameLifecycleDrivesTheAdPage() {
		iap.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		idle();
		game.pause().stop().restart().start().resume();
		// No entry comes from setUp's earlier resume; stop reaches only the ad page, and restart
		// and start reach neither.
		assertEquals(List.of("onPause", "onStop", "onResume"), logs("ActivityAdPage"));
		assertEquals(List.of("onPause", "onResume"), logs("ActivityAnalytics"));
	}

	@Test
	public void pluginFacts() {
		assertEquals("0113", user.getSDKVersion());
		assertEquals("3.0.4", iap.getSDKVersion());
		assertEquals("0.0.1", user.getPluginVersion());
		assertEquals("0.0.1", iap.getPluginVersion());
		user.logout();
		iap.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		// With debug off, neither plugin logs under its own tag.
		assertEquals(0, ShadowLog.getLogsForTag("UserBaidu").size() + ShadowLog.getLogsForTag("IAPBaidu").size());
		user.setDebugMode(true);
		iap.setDebugMode(true);
		user.logout();
		iap.configDeveloperInfo(info("appid", "1234", "appkey", "key1"));
		// Debug mode logs at DEBUG level.
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("UserBaidu").get(0).type);
		assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("IAPBaidu").get(0).type);
		user.setDebugMode(false);
		iap.setDebugMode(false);
	}
}
