/*
 * Sends comment-feature statistics. Each method records one event under "self_bus" with ev_ct
 * "cmt", an ev_ac naming the step (enter, write, send, publish or login), the business id and the
 * source, plus any result fields for that step. The static block registers "self_bus" with
 * category name "cbusi" when the class first loads, so registration happens before any method
 * records.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;
import com.wa.base.wa.config.CategoryConfig;

public final class CommentStats {
    static {
        CategoryConfig categoryConfig = new CategoryConfig();
        categoryConfig.categoryName = "cbusi";
        WaEntry.registerCategory("self_bus", categoryConfig);
    }

    public static void reportEnter(String busId, String source) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "enter").addParam("bus_id", busId).addParam("source", source).incrementEventCount(), new String[0]);
    }

    public static void reportWrite(String busId, String source) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "write").addParam("bus_id", busId).addParam("source", source).incrementEventCount(), new String[0]);
    }

    public static void reportSend(String busId, String source, String sentResult, String failReason) {
        // sentResult and failReason are both sent exactly as given, whatever the result value.
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "send").addParam("bus_id", busId).addParam("source", source).addParam("sent_result", sentResult).addParam("fail_reason", failReason).incrementEventCount(), new String[0]);
    }

    public static void reportPublish(String busId, String source, String publishResult, String failReason) {
        // Same shape as reportSend, but the result goes under "publish_result".
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "publish").addParam("bus_id", busId).addParam("source", source).addParam("publish_result", publishResult).addParam("fail_reason", failReason).incrementEventCount(), new String[0]);
    }

    public static void reportLogin(String busId, String source, String loginResult, String loginType) {
        // loginType is sent under the parameter name "type".
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "login").addParam("bus_id", busId).addParam("source", source).addParam("login_result", loginResult).addParam("type", loginType).incrementEventCount(), new String[0]);
    }
}
