/*
 * Thin wrapper over WaEntry for the "stark" stat category. The class initializer registers that
 * category before any method can record into it, and a lazy holder provides the single instance
 * whose mPreload flag WeexStatisticsImpl adds to duration events.
 */
package com.uc.infoflow.qiqu.business.weex.stat;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEventBuilder;
import com.wa.base.wa.config.WaCategoryConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class WaStatistics {
	boolean mPreload;
	private HashMap mSettings;

	private static final class StatsHolder {
		private static final WaStatistics INSTANCE;

		static {
			INSTANCE = new WaStatistics();
		}
	}

	public static WaStatistics getInstance() {
		return StatsHolder.INSTANCE;
	}

	static {
		WaCategoryConfig config = new WaCategoryConfig();
		config.category = "stark";
		config.bizType = "cbusi";
		WaEntry.registerCategory("stark", config);
	}

	public WaStatistics() {
		mPreload = false;
		mSettings = new HashMap();
	}


	public static void sendBizCounter(String appName, String moduleId) {
		WaEventBuilder builder = new WaEventBuilder();
		// Counter events use "biz" as the event category and the module id as the action.
		builder.put("ev_ct", "biz").put("ev_ac", moduleId).put("app_id", appName);
		WaEntry.recordStat("stark", builder.build(), new String[0]);
	}

	/**
	 * Returns false without recording if ac, category or iid is null. Settings keys and values go
	 * through String.valueOf, so a null value is sent as "null". The baiduonly flag is passed
	 * inverted to recordStatDeprecated.
	 */
	public static boolean sendEvent(boolean baiduonly, String category, String iid, String ac, Map settings) {
		if (ac == null || category == null || iid == null) {
			return false;
		}
		WaEventBuilder builder = new WaEventBuilder();
		builder.put("ev_ct", iid).put("ev_ac", ac);
		if (settings != null) {
			for (Map.Entry entry : (Set<Map.Entry>) settings.entrySet()) {
				builder.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		builder.build();
		WaEntry.recordStatDeprecated(category, !baiduonly, builder, new String[0]);
		return true;
	}
}
