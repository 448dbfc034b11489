package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Stand-in for the cocos2d-x plugin framework's in-app payment plugin interface.
 */
public interface InterfaceIAP {
	void configDeveloperInfo(Hashtable<String, String> cpInfo);

	void payForProduct(Hashtable<String, String> cpInfo);

	void setDebugMode(boolean debug);

	String getSDKVersion();

	String getPluginVersion();
}
