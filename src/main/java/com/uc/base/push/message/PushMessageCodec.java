/*
 * Converts push messages between JSON text and PushMessage. fromJson reads a flat object with
 * short keys (cet, der, tbTaskId and others) plus an optional nested notification object into
 * PushMessage fields and a notificationData map, and hands PLHF business messages to PushMsgParser
 * instead. toJson writes the fields back under the same keys and, for ntf commands only, flattens
 * notificationData into the top level. Both methods report exceptions to ExceptionHandler and
 * return a partial result instead of throwing; decode, encode and serialize only delegate.
 */
package com.uc.base.push.message;

import com.uc.base.push.PushMessage;
import com.uc.base.push.PushMsgParser;
import com.uc.base.push.PushStatistics;
import com.uc.base.system.SystemUtil;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class PushMessageCodec {
    /**
     * Invalid JSON returns a blank PushMessage whose notificationData is still null, because the
     * map is attached only after parsing succeeds; callers reading notificationData must allow for
     * null.
     */
    public static PushMessage fromJson(String messageJson) {
        JSONObject jsonObject;
        PushMessage pushMessage = new PushMessage();
        try {
            jsonObject = new JSONObject(messageJson);
        } catch (Throwable th) {
            ExceptionHandler.processFatalException(th);
            PushStatistics.reportError(messageJson, th.getMessage());
            return pushMessage;
        }
        // PLHF messages are parsed again from the raw text by PushMsgParser, and none of the field
        // mapping below applies to them.
        if ("PLHF".equals(jsonObject.optString("bus"))) {
            return new PushMsgParser().parsePushMsg(messageJson);
        }
        Map<String, String> notificationMap = new HashMap<>();
        pushMessage.notificationData = notificationMap;
        try {
            // optString yields "" and optInt the given default for missing keys, so absent fields
            // become empty strings or zero, never null.
            pushMessage.msgId = jsonObject.optString("msgId");
            pushMessage.msgType = jsonObject.optString("tbMsgId");
            pushMessage.taskId = jsonObject.optString("tbTaskId");
            //消息来源
            pushMessage.source = jsonObject.optString("source");
            //具体消息类型
            pushMessage.cmd = jsonObject.optString("cmd");
            // cet and der default to 0; toJson omits cet when it is 0 or less, so a missing cet
            // comes back as 0 after a round trip.
            pushMessage.priority = jsonObject.optInt("cet", 0);
            pushMessage.pushFlag = jsonObject.optInt("der", 0);
            pushMessage.businessType = jsonObject.optString("bus");
            pushMessage.data = jsonObject.optString("data");
            // optString on an object value gives its JSON text, so statsData holds stats as text,
            // which toJson parses back into an object.
            pushMessage.statsData = jsonObject.optString("stats");
            pushMessage.mChannel = jsonObject.optString("local_channel");
            //消息过期时间
            pushMessage.extraData = jsonObject.optString("expired");
            pushMessage.bt = jsonObject.optInt("bt");
            //消息到达时间
            pushMessage.recvTime = jsonObject.optInt("recv_time", 0);
            // A missing or non-positive recv_time is replaced with the current time; optInt also
            // accepts the string form toJson writes, e.g. "1500" reads back as 1500.
            if (pushMessage.recvTime <= 0) {
                pushMessage.recvTime = SystemUtil.getCurrentTime();
            }
            pushMessage.isPassThrough = jsonObject.optBoolean("pass_through", false);
            // Each top-level notification key is stored even when absent, as ""; soundFile is read
            // from the sound_file key.
            notificationMap.put("ticker", jsonObject.optString("ticker"));
            notificationMap.put("title", jsonObject.optString("title"));
            notificationMap.put("text", jsonObject.optString("text"));
            notificationMap.put("url", jsonObject.optString("url"));
            notificationMap.put("openWith", jsonObject.optString("openWith"));
            notificationMap.put("sound", jsonObject.optString("sound"));
            notificationMap.put("soundFile", jsonObject.optString("sound_file"));
            notificationMap.put("vibrate", jsonObject.optString("vibrate"));
            notificationMap.put("deletable", jsonObject.optString("deletable"));
            notificationMap.put("light", jsonObject.optString("light"));
            notificationMap.put("forceShow", jsonObject.optString("forceShow"));
            notificationMap.put("heading", jsonObject.optString("heading"));
            notificationMap.put("summary", jsonObject.optString("summary"));
            notificationMap.put("styleMusic", jsonObject.optString("styleMusic"));
            notificationMap.put("icon", jsonObject.optString("icon"));
            notificationMap.put("icon2", jsonObject.optString("icon2"));
            notificationMap.put("poster", jsonObject.optString("poster"));
            notificationMap.put("style", jsonObject.optString("style"));
            notificationMap.put("cid", jsonObject.optString("cid"));
            JSONObject notificationObj = jsonObject.optJSONObject("notification");
            // Without a notification object the method returns here, and fg, bg and unactive are
            // absent from the map, not empty.
            if (notificationObj == null) {
                return pushMessage;
            }
            notificationMap.put("fg", notificationObj.optString("fg"));
            notificationMap.put("bg", notificationObj.optString("bg"));
            notificationMap.put("unactive", notificationObj.optString("unactive"));
        } catch (Throwable th) {
            // A failure midway keeps the fields set so far, and the message is still returned.
            ExceptionHandler.processFatalException(th);
        }
        return pushMessage;
    }

    /**
     * Returns "" if an exception is thrown before the JSON text is built.
     */
    public static String toJson(PushMessage pushMessage) {
        JSONObject json = new JSONObject();
        String result = "";
        try {
            // msgId and recv_time are written as strings; bt, der and pass_through keep their
            // primitive values.
            json.putOpt("msgId", String.valueOf(pushMessage.msgId));
            json.putOpt("tbMsgId", pushMessage.msgType);
            json.put("tbTaskId", pushMessage.taskId);
            json.putOpt("cmd", pushMessage.cmd);
            json.putOpt("source", pushMessage.source);
            json.putOpt("local_channel", pushMessage.mChannel);
            json.putOpt("expired", pushMessage.extraData);
            json.putOpt("bt", pushMessage.bt);
            if (pushMessage.priority > 0) {
                json.putOpt("cet", pushMessage.priority);
            }
            json.putOpt("der", pushMessage.pushFlag);
            json.putOpt("recv_time", String.valueOf(pushMessage.recvTime));
            json.putOpt("bus", pushMessage.businessType);
            json.putOpt("pass_through", pushMessage.isPassThrough);
            // data is written only when non-empty, and as a plain string, not parsed as JSON.
            if (StringUtils.isNotEmpty(pushMessage.data)) {
                try {
                    json.putOpt("data",pushMessage.data);
                } catch (Throwable th) {
                    ExceptionHandler.processFatalException(th);
                }
            }
            if (StringUtils.isNotEmpty(pushMessage.statsData)) {
                try {
                    // stats is parsed into a nested object; if the text is not valid JSON, the
                    // inner catch drops only stats and the rest is still written.
                    json.putOpt("stats", new JSONObject(pushMessage.statsData));
                } catch (Throwable th) {
                    ExceptionHandler.processFatalException(th);
                }
            }
            // Notification keys are added only when cmd is exactly ntf and notificationData holds
            // at least one entry; otherwise the base fields alone are returned.
            if (!"ntf".equals(pushMessage.cmd) || pushMessage.notificationData == null || pushMessage.notificationData.size() <= 0) {
                result = json.toString();
            } else {
                String title = pushMessage.notificationData.get("title");
                String text = pushMessage.notificationData.get("text");
                String url = pushMessage.notificationData.get("url");
                String style = pushMessage.notificationData.get("style");
                String cid = pushMessage.notificationData.get("cid");
                // These five keys are checked only for null, so an empty string from fromJson is
                // written as an empty value, e.g. a message parsed without a title gives
                // "title":"".
                if (title != null) {
                    json.putOpt("title", title);
                }
                if (text != null) {
                    json.putOpt("text", text);
                }
                if (url != null) {
                    json.putOpt("url", url);
                }
                if (style != null) {
                    json.putOpt("style", style);
                }
                if (cid != null) {
                    json.putOpt("cid", cid);
                }
                String ticker = pushMessage.notificationData.get("ticker");
                String openWith = pushMessage.notificationData.get("openWith");
                String sound = pushMessage.notificationData.get("sound");
                String vibrate = pushMessage.notificationData.get("vibrate");
                String light = pushMessage.notificationData.get("light");
                String deletable = pushMessage.notificationData.get("deletable");
                String forceShow = pushMessage.notificationData.get("forceShow");
                String soundFile = pushMessage.notificationData.get("soundFile");
                String heading = pushMessage.notificationData.get("heading");
                String summary = pushMessage.notificationData.get("summary");
                String icon = pushMessage.notificationData.get("icon");
                String icon2 = pushMessage.notificationData.get("icon2");
                String poster = pushMessage.notificationData.get("poster");
                String styleMusic = pushMessage.notificationData.get("styleMusic");
                // The remaining keys are written only when non-empty, so entries that fromJson
                // stored as "" are left out; soundFile goes back under sound_file.
                if (StringUtils.isNotEmpty(ticker)) {
                    json.putOpt("ticker", ticker);
                }
                if (StringUtils.isNotEmpty(openWith)) {
                    json.putOpt("openWith", openWith);
                }
                if (StringUtils.isNotEmpty(sound)) {
                    json.putOpt("sound", sound);
                }
                if (StringUtils.isNotEmpty(soundFile)) {
                    json.putOpt("sound_file", soundFile);
                }
                if (StringUtils.isNotEmpty(vibrate)) {
                    json.putOpt("vibrate", vibrate);
                }
                if (StringUtils.isNotEmpty(light)) {
                    json.putOpt("light", light);
                }
                if (StringUtils.isNotEmpty(deletable)) {
                    json.putOpt("deletable", deletable);
                }
                if (StringUtils.isNotEmpty(forceShow)) {
                    json.putOpt("forceShow", forceShow);
                }
                if (StringUtils.isNotEmpty(heading)) {
                    json.putOpt("heading", heading);
                }
                if (StringUtils.isNotEmpty(summary)) {
                    json.putOpt("summary", summary);
                }
                if (StringUtils.isNotEmpty(icon)) {
                    json.putOpt("icon", icon);
                }
                if (StringUtils.isNotEmpty(icon2)) {
                    json.putOpt("icon2", icon2);
                }
                if (StringUtils.isNotEmpty(poster)) {
                    json.putOpt("poster", poster);
                }
                if (StringUtils.isNotEmpty(styleMusic)) {
                    json.putOpt("styleMusic", styleMusic);
                }
                String fg = pushMessage.notificationData.get("fg");
                String bg = pushMessage.notificationData.get("bg");
                String unactive = pushMessage.notificationData.get("unactive");
                // fg, bg and unactive are written at the top level beside the other keys, each
                // only when non-empty.
                if (StringUtils.isNotEmpty(fg)) {
                    json.putOpt("fg", fg);
                }
                if (StringUtils.isNotEmpty(bg)) {
                    json.putOpt("bg", bg);
                }
                if (StringUtils.isNotEmpty(unactive)) {
                    json.putOpt("unactive", unactive);
                }
                result = json.toString();
            }
            Log.i("PushLocalMessageBizHandler", result);
            return result;
        } catch (Throwable th) {
            ExceptionHandler.processFatalException(th);
            return result;
        }
    }

    /** decode/deserialize are fromJson, encode/serialize are toJson under the callers' names. */
    public static PushMessage decode(String messageJson) {
        return fromJson(messageJson);
    }

    public static String encode(PushMessage pushMessage) {
        return toJson(pushMessage);
    }

    public static String serialize(PushMessage pushMessage) {
        return toJson(pushMessage);
    }
}
