/*
 * Forwards Cocos2d-x IAP plugin calls to BaiduWrapper on the main thread. Callback outcomes become
 * IAPWrapper.onPayResult codes: 0 waiting, 1 error, 2 cancel. The constructor stores itself in a
 * static adapter, so results go to the instance built most recently. SDK init is shared with
 * UserBaidu, and payments need a prior login through that plugin.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class IAPBaidu implements InterfaceIAP {

	// Debug
	final static String LOG_TAG = "IAPBaidu";
	
	// Context
	Context mContext = null;
	
	// which mean us
	static InterfaceIAP mAdapter = null;
	
	private static boolean bDebug = false;
	
    protected static void LogE(String msg, Exception e) {
        Log.e(LOG_TAG, msg, e);
        e.printStackTrace();
    }

    /**
     * Prints only after setDebugMode(true).
     */
    protected static void LogD(String msg) {
        if (bDebug) {
            Log.d(LOG_TAG, msg);
        }
    }
	
	// Constructor
    public IAPBaidu(Context context) {
        mContext = context;
        mAdapter = this;
    }

    public Activity getActivity() {
        // The context must be an Activity, or this cast throws ClassCastException.
        return (Activity) mContext;
    }

    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    	LogD("initDeveloperInfo invoked " + cpInfo.toString());
    	
    	PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				// initSDK ignores repeated calls, so only the first call from this plugin or
				// UserBaidu takes effect.
				BaiduWrapper.initSDK(getActivity(), cpInfo);
			}
    	});
    }

	static private void payResult(int ret, String msg) {
		IAPWrapper.onPayResult(mAdapter, ret, msg);
	}

	public void payForProduct(Hashtable<String, String> cpInfo) {
		LogD("payForProduct invoked " + cpInfo.toString());

		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// When not logged in, the request is answered with pay result 1 "error".
				if (BaiduWrapper.isLogined() == true) {
					// While an earlier payment is still pending, addPayment returns without
					// calling any of these methods, so no result is reported.
					BaiduWrapper.addPayment(cpInfo, new IAPCallback() {
						@Override
						public void onWait() {
							payResult(0, "waiting");
						}

						@Override
						public void onSuccess() {
							payResult(0, "waiting");
						}

						@Override
						public void onFailure() {
							payResult(1, "error");
						}

						@Override
						public void onCancel() {
							payResult(2, "cancel");
						}

					});
				} else {
					payResult(1, "error");
				}
			}
		});
	}

	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	public String getSDKVersion() {
		return "3.0.4";// SDK version
	}

	public String getPluginVersion() {
		return "0.0.1";// plugin version
	}

}
