/*
 * Wraps non-empty text as the JSON string {"type":0,"content":text}. Null or empty input, or a
 * JSONException while building, gives null.
 */
package com.uc.infoflow.qiqu.business.wemedia.bean;

import com.uc.base.util.string.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentJsonBuilder {
	public static String toContentJson(String content) {
		if (StringUtils.isEmpty(content)) {
			return null;
		}

		String jsonStr = null;
		try {
			final JSONObject json = new JSONObject();
			json.put("type", 0);
			json.put("content", content);
			jsonStr = json.toString();
		} catch (JSONException e) {
		}

		return jsonStr;
	}
}
