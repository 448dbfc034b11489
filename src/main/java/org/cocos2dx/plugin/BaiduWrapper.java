/*
 * Wraps the Baidu game SDK in static state that the user and IAP plugins share: one-time init,
 * login, session token, payment and the activity ad page. initSDK must run first, because it
 * stores the activity and app key and registers listeners. On session loss or an account switch,
 * those listeners clear the login flag and call UserBaidu.Relogin. userLogin caches the uid and
 * access token that getToken serializes. addPayment keeps a paying flag so only one pay request is
 * outstanding, and the ad page methods lazily build their SDK objects from the stored activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONObject;

public class BaiduWrapper {
	
	private static ActivityAnalytics mActivityAnalytics;
	private static boolean isInited = false;
	private static boolean mLogined = false;
	/**
	 * True while a pay request is outstanding; addPayment returns early without calling any
	 * callback while it is set.
	 */
	private static boolean paying = false;
	private static String APPKEY = "";
	/**
	 * Set by initSDK; until then the ad page methods do nothing.
	 */
	private static Activity mActivity = null;
	/**
	 * userId and sessionId are filled only by a successful login and read by getToken.
	 */
	static private String userId = "";
	static private String sessionId = "";
	public static ActivityAdPage mActivityAdPage = null;

	public static void initSDK(final Activity activity, Hashtable<String, String> cpInfo) {
		if (!isInited) {
			mActivity = activity;

			// A missing or non-numeric appid throws NumberFormatException before isInited is set,
			// so a later call can retry the whole block.
			int appid = Integer.parseInt(cpInfo.get("appid"));
			APPKEY = cpInfo.get("appkey");

			// The account-switch listener is registered before BDGameSDK.init runs.
			setDkSuspendWindowCallBack();

			BDGameSDKSetting appInfo = new BDGameSDKSetting();
			appInfo.setAppID(appid);
			appInfo.setAppKey(APPKEY);
			appInfo.setDomain(BDGameSDKSetting.Domain.RELEASE);
			appInfo.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
			// The result code here is only logged; isInited below is set whatever code this
			// reports.
			BDGameSDK.init(activity, appInfo, new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					switch (resultCode) {
					case 0: {
						Log.e("lib", "error" + resultDesc);
						break;
					}
					default:// 初始化失败
						Log.e("lib", "error" + resultDesc);
						break;
					}
				}
			});
			// 监听session失效
			BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					Log.e("lib", resultCode + "");

					// Clearing mLogined lets userLogin start a fresh login; Relogin reports action
					// code 4 to the user plugin.
					if (resultCode == 0) {// session失效，请重新登录
						mLogined = false;
						UserBaidu.Relogin();
					}
				}

			});

			// Set last, so every later call to initSDK is a no-op.
			isInited = true;
		}
	}

	/**
	 * Needs mActivity to be non-null, which every caller checks first; the analytics object is
	 * created once, together with the ad page.
	 */
	static void initActivityAdPage() {
		if (mActivityAdPage == null) {
			mActivityAnalytics = new ActivityAnalytics(mActivity);
			mActivityAdPage = new ActivityAdPage(mActivity, new ActivityAdPage.Listener() {
				@Override
				public void onClose() {
				}
			});
		}
	}

	/**
	 * Does nothing if no ad page method has created the page yet.
	 */
	public static void OnDestroy() {
		if (mActivityAdPage != null) {
			mActivityAdPage.onDestroy();
		}
	}

	public static void ShowActivityAdPage() {
		if (mActivity != null) {
			initActivityAdPage();
			if (mActivityAdPage != null) {
				mActivityAdPage.onResume();
			}
			if (mActivityAnalytics != null) {
				mActivityAnalytics.onResume();
			}
		}
	}

	public static void StopActivityAdPage() {
		if (mActivity != null) {
			initActivityAdPage();
			if (mActivityAdPage != null) {
				mActivityAdPage.onStop();
			}
		}
	}

	public static void HideActivityAdPage() {
		if (mActivity != null) {
			initActivityAdPage();
			if (mActivityAdPage != null) {
				mActivityAdPage.onPause();
			}
			if (mActivityAnalytics != null) {
				mActivityAnalytics.onPause();
			}
		}
	}

	public static String getAppKey() {
		return APPKEY;
	}

	/*
	 * 设置浮标回调接口事件
	 */
	private static void setDkSuspendWindowCallBack() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				// Codes -20 and -21 are only logged, like the default case; only 0 changes state.
				case -21:
				case -20:
				{
					Log.e("lib", "setSuspendWindowChangeAccountListener," + resultCode);
					break;
				}
				case 0: {
					// An account switch from the floating window forces a relogin, the same as an
					// invalid session.
					mLogined = false;
					UserBaidu.Relogin();
					break;
				}
				default: {
					Log.e("lib", "setSuspendWindowChangeAccountListener," + resultCode);
					break;
				}
				}
			}
		});
	}

	public static boolean SDKInited() {
		return isInited;
	}

	public static void userLogin(final Context ctx, UserCallback listener) {
		Log.e("lib", "userLogin");

		// When already logged in, the listener is never called; UserBaidu.login checks isLogined
		// first, so it only reaches here when logged out.
		if (!mLogined) {
			BDGameSDK.login(new IResponse<Void>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					Log.e("lib", resultCode + "," + resultDesc);

					switch (resultCode) {
					case 0: {
						mLogined = true;
						userId = BDGameSDK.getLoginUid();
						sessionId = BDGameSDK.getLoginAccessToken();
						listener.onSuccess();
						break;
					}
					case -10: {
						mLogined = false;
						listener.onFailure();
						break;
					}
					default: {
						mLogined = false;
						listener.onFailure();
						break;
					}
					}
				}

			});
		}
	}

	public static boolean isLogined() {
		return mLogined;
	}

	/**
	 * For example, userId "123" and sessionId "abc" give a JSON object with keys mid and
	 * sessionid; HashMap does not fix the key order.
	 */
	public static String getToken() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mid", userId);
		map.put("sessionid", sessionId);

		JSONObject json = new JSONObject(map);
		Log.e("lib", json.toString());

		return json.toString();
	}

	static public void addPayment(Hashtable<String, String> curInfo, IAPCallback callback) {
		try {
			// A duplicate request while one is pending is dropped with no callback.
			if (paying) {
				return;
			}

			paying = true;

			String strPrice = curInfo.get("price");
			// The price is in whole currency units and converted to cents below.
			float fPrice = Float.parseFloat(strPrice);
			String orderid = curInfo.get("orderId");
			String orderinfo = curInfo.get("orderInfo");
			JSONObject jsonObject = new JSONObject(orderinfo);
			// orderInfo must be JSON whose exchangeRatio and strGamebiName are strings; a numeric
			// value makes the cast throw, which the catch below turns into onFailure.
			int exchangeRatio = Integer.parseInt((String) jsonObject.get("exchangeRatio"));
			String strGamebiName = (String) jsonObject.get("strGamebiName");

			PayOrderInfo payOrderInfo = new PayOrderInfo();
			payOrderInfo.setCooperatorOrderSerial(orderid);
			payOrderInfo.setProductName(strGamebiName);
			// Rounds instead of truncating: "6.5" gives 650, and 0.29f * 100 gives about 28.99,
			// which rounds to 29.
			payOrderInfo.setTotalPriceCent(Math.round(fPrice * 100));
			payOrderInfo.setRatio(exchangeRatio);
			// The order id also goes in the ext info, which comes back with the payment result.
			payOrderInfo.setExtInfo(orderid);
			BDGameSDK.pay(payOrderInfo, "http://pay-notify.example:18665/baidu", new IResponse<PayOrderInfo>() {
				@Override
				public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
					switch (resultCode) {
					// Code -32 is reported as success, the same as 0.
					case -32:
					case 0: {
						paying = false;
						callback.onSuccess();
						break;
					}
					default: {
						// Shows the SDK's own description before reporting failure.
						Toast.makeText(mActivity, resultDesc, Toast.LENGTH_LONG).show();
						paying = false;
						callback.onFailure();
						break;
					}
					}
				}

			});
		} catch (Exception e) {
			// Resets the flag so a parse or SDK exception does not block later payments.
			paying = false;
			callback.onFailure();
		}
	}
}
