/*
 * Measures how long the channel list and the content page stay open, and records those durations
 * plus click, show and icon-stay events as "scrollcscreen" stats in the "others" category. The
 * public start fields hold System.currentTimeMillis values. Each end method reports the elapsed
 * time once and then resets its start field to zero. PageStayStatHolder holds the one shared
 * instance.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class PageStayStat {
    public long channelStartTime;
    public long lastTimestamp = -1;
    public long readStartTime;

    public static final class PageStayStatHolder {
        private static final PageStayStat INSTANCE = new PageStayStat();

        public static PageStayStat getInstance() {
            return INSTANCE;
        }
    }

    public final void endChannelWindow() {
        // Zero means no channel window is open, so an end call without a new start records
        // nothing. Example: a start of 10000 and a current time of 13500 report newspage as 3500.
        if (this.channelStartTime > 0) {
            long currentTimeMillis = System.currentTimeMillis() - this.channelStartTime;
            this.channelStartTime = 0L;
            WaEntryBuilder waEntryBuilder = new WaEntryBuilder();
            waEntryBuilder.addParam("ev_ct", "scrollcscreen").addParam("ev_ac", "staytime").addParam("newspage", String.valueOf(currentTimeMillis)).incrementEventCountDeprecated();
            WaEntry.recordStat("others", waEntryBuilder, new String[0]);
            Log.d("jdoe", "onLiteChannelWindowEnd " + currentTimeMillis);
        }
    }

    public final void endContentWindow() {
        // Works like endChannelWindow, but uses readStartTime and reports the duration under
        // readpage.
        if (this.readStartTime > 0) {
            long currentTimeMillis = System.currentTimeMillis() - this.readStartTime;
            this.readStartTime = 0L;
            WaEntryBuilder waEntryBuilder = new WaEntryBuilder();
            waEntryBuilder.addParam("ev_ct", "scrollcscreen").addParam("ev_ac", "staytime").addParam("readpage", String.valueOf(currentTimeMillis)).incrementEventCountDeprecated();
            WaEntry.recordStat("others", waEntryBuilder, new String[0]);
            Log.d("jdoe", "onContentWindowEnd " + currentTimeMillis);
        }
    }

    /**
     * The click type is sent as its decimal string. statShow and statIconStay below follow the
     * same pattern with showtype and errorcode.
     */
    public static void statClick(int type) {
        WaEntryBuilder addParam = new WaEntryBuilder().addParam("ev_ct", "scrollcscreen");
        addParam.addParam("ev_ac", "click").addParam("type", String.valueOf(type)).incrementEventCountDeprecated();
        WaEntry.recordStat("others", addParam, new String[0]);
    }

    public static void statShow(int showType) {
        WaEntryBuilder addParam = new WaEntryBuilder().addParam("ev_ct", "scrollcscreen");
        addParam.addParam("ev_ac", "show").addParam("showtype", String.valueOf(showType)).incrementEventCountDeprecated();
        WaEntry.recordStat("others", addParam, new String[0]);
    }

    public static void statIconStay(int errorCode) {
        WaEntryBuilder addParam = new WaEntryBuilder().addParam("ev_ct", "scrollcscreen");
        addParam.addParam("ev_ac", "iconstay").addParam("errorcode", String.valueOf(errorCode)).incrementEventCountDeprecated();
        WaEntry.recordStat("others", addParam, new String[0]);
    }
}
