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

    public static void reportEnter(String str, String str2) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "enter").addParam("bus_id", str).addParam("source", str2).incrementEventCount(), new String[0]);
    }

    public static void reportWrite(String str, String str2) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "write").addParam("bus_id", str).addParam("source", str2).incrementEventCount(), new String[0]);
    }

    public static void reportSend(String str, String str2, String str3, String str4) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "send").addParam("bus_id", str).addParam("source", str2).addParam("sent_result", str3).addParam("fail_reason", str4).incrementEventCount(), new String[0]);
    }

    public static void reportPublish(String str, String str2, String str3, String str4) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "publish").addParam("bus_id", str).addParam("source", str2).addParam("publish_result", str3).addParam("fail_reason", str4).incrementEventCount(), new String[0]);
    }

    public static void reportLogin(String str, String str2, String str3, String str4) {
        WaEntry.recordStat("self_bus", new WaEntryBuilder().addParam("ev_ct", "cmt").addParam("ev_ac", "login").addParam("bus_id", str).addParam("source", str2).addParam("login_result", str3).addParam("type", str4).incrementEventCount(), new String[0]);
    }
}
