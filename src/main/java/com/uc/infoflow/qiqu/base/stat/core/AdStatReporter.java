/*
 * Sends infoflow click, infoflow load and stay-time events as "corepv" WA stats. Each event is
 * built as key/value params on a WaEntryBuilder.
 */
package com.uc.infoflow.qiqu.base.stat.core;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class AdStatReporter {
	public static void reportClick(int position, int adType) {
		WaEntry.recordStat("corepv", new WaEntryBuilder().addParam("ev_ct", "infoflow").addParam("ev_ac", "click").addParam("ck_po", String.valueOf(position)).addParam("ck_tp", String.valueOf(adType)).incrementEventCountDeprecated(), new String[0]);
	}

	public static void reportLoad(int opCode, int loadCount, long channelId, int loadPosition) {
		WaEntry.recordStat("corepv", new WaEntryBuilder().addParam("ev_ct", "infoflow").addParam("ev_ac", "load").addParam("load_op", String.valueOf(opCode)).addParam("load_count", String.valueOf(loadCount)).addParam("ch_id", String.valueOf(channelId)).addParam("load_po", String.valueOf(loadPosition)).incrementEventCountDeprecated(), new String[0]);
	}

	/**
	 * Unlike the click and load reports, this one does not call incrementEventCountDeprecated, so
	 * it records only the duration param.
	 */
	public static void reportStayTime(long duration) {
		WaEntryBuilder addParam = new WaEntryBuilder().addParam("ev_ct", "staytime").addParam("ev_ac", "all");
		addParam.addParam("duration", String.valueOf(duration));
		WaEntry.recordStat("corepv", addParam, new String[0]);
	}
}
