/*
 * Static debug and error logging to logcat, every line under the one tag "Frames".
 */
package com.torrilin.tools;

import android.util.Log;

public class AFLog {

	private static final String TAG = "Frames";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
