package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for the cocos2d-x plugin framework's UserWrapper: logs the action result that would
 * go to the game's native code.
 */
public class UserWrapper {
	public static void onActionResult(InterfaceUser adapter, int ret, String msg) {
		Log.i("UserWrapper", adapter.getClass().getSimpleName() + " " + ret + " " + msg);
	}
}
