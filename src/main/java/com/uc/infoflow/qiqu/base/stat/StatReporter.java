/*
 * Records login-related WA stats: login-process steps and Taobao events go to the "usertab"
 * category, and Weibo events go to "infoflowdev". Each call builds one entry with the event
 * category "login" and converts int codes to decimal strings. LoginStatHolder holds the one
 * instance, which carries the loggedIn and mFrom fields.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.wa.base.wa.WaEntry;
import com.wa.base.wa.WaEntryBuilder;

public final class StatReporter {
    public boolean loggedIn;
    public int mFrom;

    public static final class LoginStatHolder {
        private static final StatReporter INSTANCE = new StatReporter();

        public static StatReporter getInstance() {
            return INSTANCE;
        }
    }

    public static void statLoginProcess(int loginOp, int type) {
        WaEntry.recordStat("usertab", new WaEntryBuilder().addParam("ev_ct", "login").addParam("ev_ac", "login_process").addParam("type", String.valueOf(type)).addParam("login_op", String.valueOf(loginOp)).incrementEventCountDeprecated(), new String[0]);
    }

    public static void statTaobaoLogin(int eventType, int errorCode) {
        WaEntry.recordStat("usertab", new WaEntryBuilder().addParam("ev_ct", "login").addParam("ev_ac", "taobao_event").addParam("login_event_type", String.valueOf(eventType)).addParam("login_error_code", String.valueOf(errorCode)).incrementEventCountDeprecated(), new String[0]);
    }

    /**
     * isClient is sent as "1" or "0". errorCode is already a string and is passed through as
     * given, unlike the int codes in the other methods.
     */
    public static void statWeiboLogin(int eventType, String errorCode, boolean isClient, int from) {
        WaEntry.recordStat("infoflowdev", new WaEntryBuilder().addParam("ev_ct", "login").addParam("ev_ac", "weibo_event").addParam("login_event_type", String.valueOf(eventType)).addParam("login_error_code", errorCode).addParam("login_is_client", isClient ? "1" : "0").addParam("login_from", String.valueOf(from)).incrementEventCountDeprecated(), new String[0]);
    }
}
