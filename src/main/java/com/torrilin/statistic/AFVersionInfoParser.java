/*
 * Yields one AFVersionInfo, or an empty list when the body is blank.
 */
package com.torrilin.statistic;

import com.torrilin.network.AFData;
import com.torrilin.network.AFParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads version_check.php's answer: {"update":true,"version_name":"1.1","desc":"..."}.
 */
public class AFVersionInfoParser implements AFParser {

	@Override
	public ArrayList<AFData> parse(String content) throws JSONException {
		ArrayList<AFData> result = new ArrayList<AFData>();
		if (content.trim().length() > 0) {
			JSONObject json = new JSONObject(content);
			// Only update is required, and getBoolean throws when it is absent or cannot be read
			// as a boolean; version_name and desc default to empty strings.
			result.add(new AFVersionInfo(json.getBoolean("update"), json.optString("version_name"),
					json.optString("desc")));
		}
		return result;
	}
}
