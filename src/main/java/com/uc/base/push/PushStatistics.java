/*
 * Builds analytics events for the push feature and hands them to WaEntry under the "push"
 * category. The static block registers that category with forced upload mode. Each report method
 * fills a WaBodyBuilder with an event category (ev_ct), an action (ev_ac) and its own fields, and
 * message-based events add the shared fields from buildParams. Two kinds of state live here: flags
 * that let reportOperation send each follow-up operation once per arming, and a day stamp, kept in
 * memory and in preferences, that reportCoreStatus checks and recordCoreStatDay updates.
 */
package com.uc.base.push;

import android.text.TextUtils;

import com.uc.base.system.SystemUtil;
import com.uc.base.system.context.AppContextHolder;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.SharedPreferencesUtil;
import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaBodyBuilder;
import com.wa.base.wa.WaEntry;
import com.wa.base.wa.config.CategoryConfig;

import java.util.HashMap;

import org.json.JSONObject;

public final class PushStatistics {
    /**
     * All three are armed by operation "0", and each is cleared by the single send of its own
     * operation.
     */
    private static boolean bPendingSelfLinking = false;
    private static boolean bPendingRecvLaunch = false;
    private static boolean bPendingNotifiClick = false;
    /**
     * reportOperation reads these as the msgid and title of its events. This class never assigns
     * them.
     */
    public static String sCachedMsgId = "";
    public static String sCachedTitle = "";

    static {
        // Runs once at class load, so the category is registered before any report from this class
        // is recorded.
        CategoryConfig config = new CategoryConfig();
        config.uploadMode = "forced";
        config.category = "push";
        WaEntry.registerCategory("push", config);
    }

    /**
     * Returns an empty map for a null message, so putAll then adds nothing. app_stat is
     * "unactive", "fg" or "bg" for app states 0, 1 and 2, and an empty string for any other state.
     */
    private static HashMap buildParams(PushMessage pushMessage) {
        HashMap params = new HashMap();
        if (pushMessage != null) {
            params.put("title", (String) pushMessage.notificationData.get("title"));
            params.put("msgid", pushMessage.msgId);
            params.put("bus", pushMessage.businessType);
            String appState = "";
            switch (SystemUtil.getAppState(AppContextHolder.getApplicationContext())) {
                case 0:
                    appState = "unactive";
                    break;
                case 1:
                    appState = "fg";
                    break;
                case 2:
                    appState = "bg";
                    break;
            }
            params.put("app_stat", appState);
            params.put("style", (String) pushMessage.notificationData.get("style"));
            params.put("channel", pushMessage.mChannel);
            params.put("p_bt", String.valueOf(pushMessage.bt));
        }
        return params;
    }

    public static void reportArrival(PushMessage pushMessage) {
        String receiveInterval = "";
        // recv_invl is recvTime minus the send time "st" from the extraInfo JSON: recvTime 1000
        // and st "940" give "60". A missing or non-numeric st makes parseInt throw and leaves the
        // field empty. An empty extraInfo skips the parse.
        if (!StringUtils.isEmpty(pushMessage.extraInfo)) {
            try {
                receiveInterval = String.valueOf(pushMessage.recvTime - Integer.parseInt(new JSONObject(pushMessage.extraInfo).optString("st")));
            } catch (Throwable th) {
                ExceptionHandler.processHarmlessException(th);
            }
        }
        WaEntry.recordStatDeprecated("push", false, new WaBodyBuilder().put("ev_ct", "push_op").put("ev_ac", "push_arrive").put("recv_invl", receiveInterval).putAll(buildParams(pushMessage)), new String[0]);
    }

    public static void reportClick(PushMessage pushMessage) {
        // Seconds from receipt to click: now 1200 and recvTime 1000 give click_invl "200".
        // reportDelete and reportShow compute del_invl and show_invl the same way.
        int elapsed = SystemUtil.currentTimeSeconds() - pushMessage.recvTime;
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "click_push");
        builder.putAll(buildParams(pushMessage)).put("click_invl", String.valueOf(elapsed));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportDelete(PushMessage pushMessage) {
        int elapsed = SystemUtil.currentTimeSeconds() - pushMessage.recvTime;
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "del_push");
        builder.putAll(buildParams(pushMessage)).put("del_invl", String.valueOf(elapsed));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportShow(PushMessage pushMessage) {
        int elapsed = SystemUtil.currentTimeSeconds() - pushMessage.recvTime;
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_show");
        builder.putAll(buildParams(pushMessage)).put("show_invl", String.valueOf(elapsed));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportDetail(PushMessage pushMessage, String result) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_detail");
        // A null or empty result is sent as an empty string, and reportError treats content and
        // error the same way.
        if (!StringUtils.isNotEmpty(result)) {
            result = "";
        }
        builder.put("result", result).putAll(buildParams(pushMessage));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportOperation(long channelId, String operation) {
        // "0" arms the one-shot reports for "1", "2" and "3"; each of those is sent once per arming
        if ("0".equals(operation)) {
            bPendingSelfLinking = true;
            bPendingRecvLaunch = true;
            bPendingNotifiClick = true;
        } else if ("1".equals(operation) && bPendingSelfLinking) {
            bPendingSelfLinking = false;
        } else if ("2".equals(operation) && bPendingRecvLaunch) {
            bPendingRecvLaunch = false;
        } else if (!"3".equals(operation) || !bPendingNotifiClick) {
            return;
        } else {
            bPendingNotifiClick = false;
        }
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_op");
        // Uses the cached values as they stand at send time, which may still be empty strings.
        builder.put("title", sCachedTitle);
        builder.put("msgid", sCachedMsgId);
        builder.put("push_op", operation);
        builder.put("ch_id", String.valueOf(channelId));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportError(String content, String error) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_error");
        if (!StringUtils.isNotEmpty(content)) {
            content = "";
        }
        builder.put("content", content);
        if (!StringUtils.isNotEmpty(error)) {
            error = "";
        }
        builder.put("error", error);
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportDispatchError(int errorCode) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_dis_error");
        builder.put("error_code", String.valueOf(errorCode));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportSdkError(String error) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "message");
        builder.put("ev_ac", "push_sdk_error");
        // error_code is fixed at "0" for this event, and the text goes in sdk_error.
        builder.put("error_code", "0");
        builder.put("sdk_error", StringUtils.getNotNullString(error));
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportWakeup(String source) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_core");
        builder.put("ev_ac", "push_wakeup");
        builder.put("source", source);
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportRegister(String action) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_core");
        builder.put("ev_ac", "register");
        builder.put("action", action);
        WaEntry.recordStatDeprecated("push", false, builder, new String[0]);
    }

    public static void reportLockScreen(String msgId, String style, String action) {
        // Skipped when msgId or action is null or empty. style is sent as given.
        if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(action)) {
            WaBodyBuilder builder = new WaBodyBuilder();
            builder.put("ev_ct", "lock_scr");
            builder.put("ev_ac", action);
            builder.put("msgid", msgId);
            builder.put("style", style);
            WaEntry.recordStatDeprecated("push", false, builder.markAggregated(), new String[0]);
        }
    }

    public static void reportLockScreenClose(String msgId, String style, int closeReason) {
        // Close reasons 0 to 3 map to "unlock", "close", "clk" and "home", so 2 gives "clk". Any
        // other value gives "unknown".
        String action = closeReason == 3 ? "home" : closeReason == 2 ? "clk" : closeReason == 1 ? "close" : closeReason == 0 ? "unlock" : "unknown";
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "lock_scr");
        builder.put("ev_ac", "close_scr");
        builder.put("msgid", msgId);
        builder.put("style", style);
        builder.put("action", action);
        WaEntry.recordStatDeprecated("push", false, builder.markAggregated(), new String[0]);
    }

    /**
     * Synchronized on the class, like shouldStatCoreStatus and recordCoreStatDay, so the day check
     * and the day update never run at the same time.
     */
    public static synchronized void reportCoreStatus() {
        // This method never records the day itself. Until recordCoreStatDay stores today, every
        // call on the same day passes this check and sends again.
        if (shouldStatCoreStatus()) {
            PushCore pushCore = PushCore.PushCoreHolder.instance;
            WaBodyBuilder builder = new WaBodyBuilder();
            builder.put("ev_ct", "push_core");
            builder.put("ev_ac", "core_status");
            // The counters are read with -1 as the second argument, while reportNotifyChanged
            // passes 0 for the same receive counter.
            builder.put("t_recv", String.valueOf(pushCore.getCount("02FF2D83F17F611D9CFF53622F595B83", -1)));
            builder.put("t_show", String.valueOf(pushCore.getCount("3FB99AE58708BC943457F2F837041D26", -1)));
            builder.put("t_click", String.valueOf(pushCore.getCount("41FD0FAB8626492EAEF34D17053E5E20", -1)));
            builder.put("t_del", String.valueOf(pushCore.getCount("26BC2058A6DE428E764D647EDE9DAA4C", -1)));
            builder.put("t_launch", String.valueOf(pushCore.getCount("AD1C62BA89B5BDB435D0836874FC77E8", -1)));
            builder.put("t_time", String.valueOf(pushCore.getTime(-1)));
            builder.put("alarm_count", String.valueOf(pushCore.getCount("A5F79E33687823E9081DDF1789E2CB1E", -1)));
            // Inverts the stored app_disable flag: stored true sends "0", and false or missing
            // sends "1".
            builder.put("t_app_enable", SharedPreferencesUtil.getBooleanValue(AppContextHolder.getApplicationContext(), "Agoo_AppStore", "app_disable", false) ? "0" : "1");
            builder.put("t_push_sudo", SharedPreferencesUtil.getStringValue(AppContextHolder.getApplicationContext(), "Agoo_AppStore", "agoo_current_sudo", "UNKNOW"));
            builder.put("t_account_guard", String.valueOf(pushCore.getCount("8E0ED9F3F8C23870DE712C209F80375E", -1)));
            builder.put("t_pipe_revive", String.valueOf(pushCore.getCount("C265DB48C0043CD6861193BB916645C9", -1)));
            builder.put("t_fifo_revive", String.valueOf(pushCore.getCount("0B30451D7A772C3AA299CDF5E282D18C", -1)));
            // Sends "1" when the stored flag is absent.
            builder.put("sys_nt_stat", DeviceStore.getBoolean("45DCAB9F2D1CF9F55C784D7023DA7738", true) ? "1" : "0");
            // Logs the full parameter map before the upload.
            Log.d("PushCore", builder.cacheData.getParams().toString());
            WaEntry.UploadOptions options = new WaEntry.UploadOptions();
            // Sent at once (not cached) with a callback that hears the upload result.
            options.sync = false;
            options.callback = new PushRealtimeStatCallback();
            WaEntry.recordStatWithOptions("push", options, builder, new String[0]);
        }
    }

    /**
     * Long.MAX_VALUE means no day has been recorded in this process. recordCoreStatDay replaces
     * it.
     */
    private static long sLastStatDay = Long.MAX_VALUE;

    private static synchronized boolean shouldStatCoreStatus() {
        // The stored day uses the same Long.MAX_VALUE default, so with nothing recorded anywhere,
        // the check compares MAX_VALUE with today and returns true.
        long lastDay = SharedPreferencesUtil.getLongValue(AppContextHolder.getApplicationContext(), "push_data_stats", "F478211C2BCF85B15C362FD4639A683D", Long.MAX_VALUE);
        // Takes the smaller of the stored and in-memory days. Stored 19000 and in-memory MAX_VALUE
        // give 19000, and today 19001 then makes the method return true.
        if (sLastStatDay < lastDay) {
            lastDay = sLastStatDay;
        }
        // Whole days since the epoch in UTC (86,400,000 ms per day), so the day changes at UTC
        // midnight, not local midnight.
        long currentDay = System.currentTimeMillis() / 86400000L;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("needToStatCoreStatus [last: ").append(lastDay);
        stringBuilder.append(", now: ").append(currentDay);
        stringBuilder.append(", tid: ").append(Thread.currentThread().getId());
        stringBuilder.append("]");
        Log.d("PushCore", stringBuilder.toString());
        // Any difference counts, including a recorded day later than today after a clock change.
        return lastDay != currentDay;
    }

    static synchronized void recordCoreStatDay() {
        // Counters are reset before the day is saved. After this, shouldStatCoreStatus returns
        // false for the rest of the UTC day.
        PushCore.PushCoreHolder.instance.resetStatCounters();
        long currentDay = System.currentTimeMillis() / 86400000L;
        // Written synchronously, so the stored day is in place before this method returns. It is
        // then mirrored into sLastStatDay for the in-memory check.
        SharedPreferencesUtil.putLongValueSync(AppContextHolder.getApplicationContext(), "push_data_stats", "F478211C2BCF85B15C362FD4639A683D", currentDay);
        sLastStatDay = currentDay;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("afterStatCoreStatus [FLAG_PUSH_CORE_STATUS_STAT_DAY: ").append(currentDay);
        stringBuilder.append(", tid: ").append(Thread.currentThread().getId());
        stringBuilder.append("]");
        Log.d("PushCore", stringBuilder.toString());
    }

    public static void reportBoxClick(boolean hasRedDot, int msgCount, int readCount) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_box");
        builder.put("ev_ac", "click_into");
        WaBodyBuilder chained = builder.put("red", hasRedDot ? "1" : "0");
        chained.put("tab_to", "1");
        chained = chained.put("msg_count", String.valueOf(msgCount));
        chained.put("read", String.valueOf(readCount));
        // not_read is msgCount minus readCount: 10 messages with 3 read give "7". tab_to is always
        // "1".
        chained.put("not_read", String.valueOf(msgCount - readCount));
        // Uses recordStat rather than recordStatDeprecated, as reportPushTabClick and
        // reportGdChanged also do.
        WaEntry.recordStat("push", builder.markAggregated(), new String[0]);
    }

    public static void reportPushTabClick(int clickType, boolean read) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_box");
        builder.put("ev_ac", "pushtab_click");
        builder.put("click_type", String.valueOf(clickType));
        builder.put("read", read ? "1" : "0");
        WaEntry.recordStat("push", builder.markAggregated(), new String[0]);
    }

    public static void reportHeadsUp(int type, PushMessage pushMessage) {
        // A null message sends nothing.
        if (pushMessage != null) {
            WaBodyBuilder builder = new WaBodyBuilder();
            builder.put("ev_ct", "push_style_op");
            builder.put("ev_ac", "push_headup");
            builder.put("type", String.valueOf(type));
            builder.put("p_bt", String.valueOf(pushMessage.bt));
            builder.put("msgid", pushMessage.msgId);
            WaEntry.recordStatDeprecated("push", false, builder.markAggregated(), new String[0]);
        }
    }

    public static void reportNotifySwitch(boolean enabled) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_core");
        builder.put("ev_ac", "push_notification");
        builder.put("k_enable", enabled ? "1" : "0");
        WaEntry.recordStatDeprecated("push", false, builder.markAggregated(), new String[0]);
    }

    public static void reportNotifyChanged(boolean enabled) {
        // Falls back to "unknow" when no message id or title is stored.
        String msgId = PushParamModel.getString("d5aa2cf6ef80a265454a6762bd5ffb61", "unknow");
        String title = PushParamModel.getString("863fd6e016a254a54aee116b65686795", "unknow");
        int receiveCount = PushCore.PushCoreHolder.instance.getCount("02FF2D83F17F611D9CFF53622F595B83", 0);
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_core");
        builder.put("ev_ac", "push_notifi_changed");
        builder.put("k_enable", enabled ? "1" : "0");
        builder.put("msgid", msgId);
        builder.put("title", title);
        builder.put("t_recv", String.valueOf(receiveCount));
        WaEntry.recordStatDeprecated("push", false, builder.markAggregated(), new String[0]);
    }

    public static void reportDownload(int state, int count) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_download");
        builder.put("ev_ac", "download");
        builder.put("state", String.valueOf(state));
        builder.put("count", String.valueOf(count));
        WaEntry.recordStatDeprecated("push", false, builder.markAccumulated(), new String[0]);
    }

    public static void reportDownloadError(int errorCode) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "push_download");
        builder.put("ev_ac", "d_error");
        builder.put("d_error_code", String.valueOf(errorCode));
        WaEntry.recordStatDeprecated("push", false, builder.markAccumulated(), new String[0]);
    }

    public static void reportGdChanged(String oldGd, String newGd) {
        // Sends only when both values are non-empty and differ. A missing or unchanged value
        // records nothing.
        if (!(TextUtils.isEmpty(oldGd) || TextUtils.isEmpty(newGd) || oldGd.equals(newGd))) {
            WaBodyBuilder builder = new WaBodyBuilder();
            builder.put("ev_ct", "push_gd");
            builder.put("ev_ac", "push_gd");
            builder.put("old_gd", oldGd);
            builder.put("new_gd", newGd);
            WaEntry.recordStat("push", builder.markAccumulated(), new String[0]);
        }
    }

    public static void reportHuaweiPush(String source, String pushMessage, String errorMessage) {
        WaBodyBuilder builder = new WaBodyBuilder();
        builder.put("ev_ct", "huawei_push");
        builder.put("ev_ac", "huawei_push");
        // Each of the three values passes through getNotNullString before it is sent.
        WaBodyBuilder chained = builder.put("source", StringUtils.getNotNullString(source));
        chained.put("pushMessage", StringUtils.getNotNullString(pushMessage));
        chained.put("error_message", StringUtils.getNotNullString(errorMessage));
        WaEntry.recordStatDeprecated("push", false, builder.markAccumulated(), new String[0]);
    }
}
