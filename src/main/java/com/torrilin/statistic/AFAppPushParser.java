/*
 * Yields an empty list for a blank body and one AFAppPush otherwise.
 */
package com.torrilin.statistic;

import com.torrilin.network.AFData;
import com.torrilin.network.AFParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads push_app.php's answer: {"app_id":"...","url":"...","title":"...","desc":"...","icon":"..."},
 * or nothing when there is no app to push.
 */
public class AFAppPushParser implements AFParser {

	@Override
	public ArrayList<AFData> parse(String content) throws JSONException {
		ArrayList<AFData> result = new ArrayList<AFData>();
		if (content.trim().length() > 0) {
			JSONObject json = new JSONObject(content);
			// app_id, url, title and icon are required, so a missing one, or a body that is not a
			// JSON object, throws JSONException; a missing desc becomes an empty string.
			result.add(new AFAppPush(json.getString("app_id"), json.getString("url"),
					json.getString("title"), json.optString("desc"), json.getString("icon")));
		}
		return result;
	}
}
