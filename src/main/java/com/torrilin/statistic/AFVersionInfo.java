package com.torrilin.statistic;

import com.torrilin.network.AFData;

/**
 * The server's answer to a version check.
 */
public class AFVersionInfo extends AFData {

	private boolean mUpdate;
	private String mVersionName;
	private String mDesc;

	public AFVersionInfo(boolean update, String versionName, String desc) {
		mUpdate = update;
		mVersionName = versionName;
		mDesc = desc;
	}

	/**
	 * True when the server has a newer version than the one asking.
	 */
	public boolean IsUpdate() {
		return mUpdate;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public String getDesc() {
		return mDesc;
	}
}
