/*
 * Receives the login outcome; BaiduWrapper.userLogin calls exactly one of these methods for each
 * SDK login response.
 */
package org.cocos2dx.plugin;

public interface UserCallback {
	void onSuccess();
	void onFailure();
}
