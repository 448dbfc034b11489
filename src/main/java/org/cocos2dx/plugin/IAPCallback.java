package org.cocos2dx.plugin;

/**
 * Payment outcome callbacks. BaiduWrapper.addPayment calls only onSuccess and onFailure.
 */
public interface IAPCallback {
	void onWait();

	void onSuccess();

	void onCancel();

	void onFailure();
}
