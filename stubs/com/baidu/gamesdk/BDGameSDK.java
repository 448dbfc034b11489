package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

/**
 * Stand-in for the Baidu game SDK (sign-in and billing service). init answers 0; login answers
 * 0 and makes its own uid and access token; the session-invalid and account-switch listeners are
 * kept where a caller can fire them; pay logs the order and answers unpaid, later on the main
 * thread, unless a test's own call to setResults says otherwise.
 */
public class BDGameSDK {
	private static final String TAG = "BDGameSDK";

	public static IResponse<Void> sessionInvalidListener;
	public static IResponse<Void> changeAccountListener;

	private static int loginResult = 0;
	private static int payResult = -1;
	private static String uid = "";
	private static String accessToken = "";
	private static int logins = 0;

	/** For tests only: the codes that later logins and payments answer. */
	public static void setResults(int login, int pay) {
		loginResult = login;
		payResult = pay;
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> listener) {
		Log.i(TAG, "init appid=" + setting.appId + " appkey=" + setting.appKey);
		listener.onResponse(0, "init ok", null);
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void login(IResponse<Void> listener) {
		if (loginResult == 0) {
			logins++;
			uid = "uid" + logins;
			accessToken = UUID.randomUUID().toString();
			listener.onResponse(0, "login ok", null);
		} else {
			listener.onResponse(loginResult, "login failed", null);
		}
	}

	public static String getLoginUid() {
		return uid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> listener) {
		Log.i(TAG, "pay " + order + " notify=" + notifyUrl);
		final int result = payResult;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResponse(result, result == 0 ? "paid" : "unpaid: no billing service here", order);
			}
		});
	}

	public static void destroy() {
		Log.i(TAG, "destroy");
	}
}
