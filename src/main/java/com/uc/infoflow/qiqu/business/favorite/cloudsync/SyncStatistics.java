/*
 * Sends one analytics event for a favorites sync, under category "sync" and action "collect", with
 * state, scene, reason and a time value converted to text.
 */
package com.uc.infoflow.qiqu.business.favorite.cloudsync;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class  SyncStatistics {
    public static void report(String state, String scene, String reason, long time) {
        WaEntry.recordStat(  "others" , new WaEntryBuilder().addParam(  "ev_ct" ,   "sync" ).addParam(  "ev_ac" ,   "collect" ).addParam(  "state" , state).addParam(  "scene" , scene).addParam(  "reason" , reason).addParam(  "time" , String.valueOf(time)).incrementEventCountDeprecated(), new String[0]);
    }
}
