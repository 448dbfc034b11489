package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import com.belnevio.mmochat.Utils;

import org.cocos2dx.plugin.BaiduWrapper;

/**
 * The game's activity: loads the game's native library, sets Utils up and hands its resume,
 * pause and stop to the Baidu ad page.
 */
public class AppActivity extends Activity {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaiduWrapper.ShowActivityAdPage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaiduWrapper.HideActivityAdPage();
	}

	@Override
	protected void onStop() {
		super.onStop();
		BaiduWrapper.StopActivityAdPage();
	}
}
