/*
 * Implements the Cocos2d-x user plugin over BaiduWrapper and reports through
 * UserWrapper.onActionResult codes: 0 success, 1 failure, 3 exit, 4 relogin. The constructor sets
 * the static context and adapter, which the static Relogin uses when BaiduWrapper's listeners
 * fire. Login state is kept in BaiduWrapper, not here.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;

import java.util.Hashtable;

public class UserBaidu implements InterfaceUser {

	// Context
	private static Context mContext = null;
	
	/**
     * log TAG
     */
    protected static String TAG = "UserBaidu";
    
	private static InterfaceUser mAdapter = null;
	
	private static boolean isDebug = false;

    /**
     * 返回当前InterfaceUser的对象
     */
    public static UserBaidu getUserBaiduInstance() {
        // Returns null until an instance has been constructed.
        return ((UserBaidu) mAdapter);
    }
    
    /**
     * LogE
     * @param msg
     * @param e Error
     */
    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    /**
     * LgD
     * @param msg
     */
    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }
    
    public UserBaidu(Context context) {
		mContext = context;
		mAdapter = this;
    }

	public Activity getActivity() {
		return (Activity) mContext;
	}
	
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable(){
			@Override
			public void run() {
				BaiduWrapper.initSDK(getActivity(), cpInfo);
			}
    	});
	}
    
    /**
     * reLogin
     */
    public static void Relogin() {
    	// BaiduWrapper calls this after clearing its login flag, so a following login() starts a
    	// new SDK login.
    	UserWrapper.onActionResult(mAdapter, 4, "relogin");
	}
    

	/**
     * Login through the Baidu SDK
     */
	@Override
	public void login() {
		// Both checks run on the calling thread; only the actual SDK login is posted to the main
		// thread.
		if (BaiduWrapper.SDKInited() == false) {
			UserWrapper.onActionResult(mAdapter, 1, "SDK init failed");
		}
		else if (isLogined()) {
			UserWrapper.onActionResult(mAdapter, 0, "Already logined!");
		}
		else {
			PluginWrapper.runOnMainThread(new Runnable(){
				@Override
				public void run() {
					BaiduWrapper.userLogin(getActivity(), new UserCallback() {
						@Override
						public void onSuccess() {
							UserWrapper.onActionResult(mAdapter, 0, "login ok");
						}

						@Override
						public void onFailure() {
							UserWrapper.onActionResult(mAdapter, 1, "login error");
						}
					});
				}
			});
		}
    }
    
    /**
     * logout : Invoked to do log out
     */
	@Override
	public void logout() {
		// Only logs; it does not change the login state.
		if (isLogined() == false) {
			LogD("User not logined!");
		}
	}

	/**
     * isLogined
     * @return true or false
     */
	@Override
	public boolean isLogined() {
		return (BaiduWrapper.isLogined());
	}

	/**
	 * SessionID : user id and access token as JSON
	 */
	@Override
	public String getSessionID() {
		// Returns a JSON string holding the cached uid and access token, with empty values before
		// any login.
		return BaiduWrapper.getToken();
	}

	/**
     * @param debug Sets the tag whether the plugin in debug model.
     */
	@Override
	public void setDebugMode(boolean debug) {
		isDebug = debug;
	}

	/**
	 * About SDKVersion
	 */
	@Override
	public String getSDKVersion() {
		return "0113";
	};

	@Override
	public String getPluginVersion() {
		return "0.0.1";
	}

	@Override
	public void exit() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Builds the dialog on the context passed to the constructor.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("\u786e\u5b9a\u9000\u51fa\u6e38\u620f\u5230\u684c\u9762\uff1f").setCancelable(false).setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Tears down the ad page and then the SDK before reporting exit code 3.
						BaiduWrapper.OnDestroy();
						BDGameSDK.destroy();
						Log.e("lib", "OnDestroy");
						UserWrapper.onActionResult(mAdapter, 3, "");
					}
				}).setNegativeButton("\u8fd4\u56de", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Cancel only closes the dialog and reports no result.
						dialog.cancel();
					}
				});
				builder.show();
			}
		});
	}
}
