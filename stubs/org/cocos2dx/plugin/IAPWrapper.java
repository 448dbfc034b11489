package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x plugin framework's IAPWrapper: logs the pay result that would go to
 * the game's native code.
 */
public class IAPWrapper {
	public static void onPayResult(InterfaceIAP adapter, int ret, String msg) {
		Log.i("IAPWrapper", adapter.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}
