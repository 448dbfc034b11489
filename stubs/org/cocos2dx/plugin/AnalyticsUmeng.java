package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for the Umeng analytics plugin: logs the event and sends nothing.
 */
public class AnalyticsUmeng {
	public static void directLogEvent(String eventId) {
		Log.i("AnalyticsUmeng", "event " + eventId);
	}
}
