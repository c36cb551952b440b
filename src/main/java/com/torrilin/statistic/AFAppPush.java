package com.torrilin.statistic;

import com.torrilin.network.AFData;

/**
 * Another app that the server promotes.
 */
public class AFAppPush extends AFData {

	private String mAppId;
	private String mUrl;
	private String mTitle;
	private String mDesc;
	private String mIcon;

	public AFAppPush(String appId, String url, String title, String desc, String icon) {
		mAppId = appId;
		mUrl = url;
		mTitle = title;
		mDesc = desc;
		mIcon = icon;
	}

	public String getAppId() {
		return mAppId;
	}

	/**
	 * The app's store page.
	 */
	public String getUrl() {
		return mUrl;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDesc() {
		return mDesc;
	}

	/**
	 * The URL of the app's icon.
	 */
	public String getIcon() {
		return mIcon;
	}
}
