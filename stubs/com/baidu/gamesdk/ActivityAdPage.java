package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Baidu game SDK's ad page: logs each call and shows nothing.
 */
public class ActivityAdPage {
	public interface Listener {
		void onClose();
	}

	public ActivityAdPage(Activity activity, Listener listener) {
	}

	public void onResume() {
		Log.i("ActivityAdPage", "onResume");
	}

	public void onPause() {
		Log.i("ActivityAdPage", "onPause");
	}

	public void onStop() {
		Log.i("ActivityAdPage", "onStop");
	}

	public void onDestroy() {
		Log.i("ActivityAdPage", "onDestroy");
	}
}
