/*
 * Returns the default display's width in pixels, read into a fresh DisplayMetrics through the
 * activity's window manager.
 */
package com.torrilin.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceUtils {

	public static int GetScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
