/*
 * Turns a JSON event string into public fields: category, event category and action, a real-time
 * flag and a string map of extra values. All parsing happens once, in the constructor, which
 * reports JSON errors silently instead of throwing them.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import com.uc.base.util.assistant.ExceptionHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatEvent {
	private JSONObject json;

	public String category;
	public String eventCategory;
	public String eventAction;
	public Map keyValues;
	public boolean realTime;
	
	/**
	 * If a step throws, fields set before it keep their values and the remaining ones stay null or
	 * false.
	 */
	public StatEvent(String json) {
		try {
			this.json = new JSONObject(json);
			this.category = this.json.has("category") ? this.json.getString("category") : null;
			this.eventCategory = this.json.getString("event_category");
			this.eventAction = this.json.getString("event_action");
			// optInt gives 0 when real_time is absent, so only an explicit 1 sets realTime.
			this.realTime = this.json.optInt("real_time") == 1;
			// Without key_value the map is empty, never null; with it, the value is read as a
			// string and parsed again as a JSON object whose values are read as strings.
			this.keyValues = this.json.has("key_value") 
					? parseKeyValues(this.json.getString("key_value")) : parseKeyValues(null);
		} catch (JSONException e) {
			ExceptionHandler.processSilentException(e);
		}
	}

	private static Map parseKeyValues(String keyValues) throws JSONException {
		Map map = new HashMap();
		if (keyValues != null) {
			JSONObject jsonObject = new JSONObject(keyValues);
			Iterator keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				map.put(key, jsonObject.getString(key));
			}
		}
		return map;
	}

}
