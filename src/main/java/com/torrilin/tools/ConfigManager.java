package com.torrilin.tools;

import android.content.Context;

import com.torrilin.R;

/**
 * The app's settings: read once from res/values/settings.xml by the start.
 */
public class ConfigManager {

	private static ConfigManager instance;

	private String mSetting;
	private String mConfigRoot;
	private String mAppId;
	private String mMarket;

	public static ConfigManager GetInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void init(Context context) {
		mSetting = context.getString(R.string.config_setting);
		mConfigRoot = context.getString(R.string.config_root);
		mMarket = context.getString(R.string.config_market);
		mAppId = context.getPackageName();
	}

	/**
	 * The name of the app's preferences.
	 */
	public String getSetting() {
		return mSetting;
	}

	/**
	 * The server's root URL, ending in a slash.
	 */
	public String getConfigRoot() {
		return mConfigRoot;
	}

	public String GetAppID() {
		return mAppId;
	}

	/**
	 * The store the app was published in, sent to the server as "source".
	 */
	public String GetMarket() {
		return mMarket;
	}
}
