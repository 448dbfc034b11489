/*
 * Application subclass that stores its own instance and the application context in static fields
 * during onCreate, so code without a Context can reach them through getInstance and getAppContext.
 * It also reads a channel from manifest meta-data and the version code and name from the package
 * info. Each getter falls back to a fixed default only when the package lookup throws.
 */
package com.belnevio.mmochat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.gamesdk.BDGameApplication;

public class TheApp extends BDGameApplication{
	/**
	 * Both statics stay null until onCreate has run, so the static getters return null if called
	 * before that.
	 */
	private static Context     sContext;
	private static TheApp     sAppInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
		sAppInstance = this;
	}
	
    @Override
    public void onTerminate() {
        super.onTerminate();
    }
	
	public static TheApp getInstance(){
		return sAppInstance;
	}
	
	public static Context getAppContext() {
		return sContext;
	}

	public String getChannelId() {
		String channelId = "joyriver";
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelId;
	}
	
	public int getVersionCode() {
		int version = 1000;
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
	
	public String getVersionName() {
		String version = "1.0.00";
		try {
			PackageInfo pinfo = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
