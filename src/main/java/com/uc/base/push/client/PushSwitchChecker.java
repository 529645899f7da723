package com.uc.base.push.client;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.uc.base.push.PushBizReceiver;
import com.uc.base.push.PushMessage;
import com.uc.base.push.accs.PushNotifyDispatcher;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.system.context.AppContextHolder;
import com.uc.model.DeviceStore;

/**
 * The push client's commands and switch: sends a command (a what code with a Bundle) to
 * PushHandlerService in the push process, builds the broadcast intents that come back to it
 * through PushBizReceiver, builds the intents that open a pushed article in the app (startupFrom
 * 61), and reads the user's push switch.
 */
public final class PushSwitchChecker {
    /** The stored push switch (on when never stored), as PushController reads it. */
    static final String KEY_PUSH_SWITCH = "1C76DC43E3317A9771373ACD8729473A";
    /** The app's start activity that reads openUrl launches. */
    static final String MAIN_ACTIVITY = "com.uc.infoflow.qiqu.main.InfoFlowActivity";

    private PushSwitchChecker() {
    }

    /** Sends command what with data to PushHandlerService. */
    public static void sendCommand(Context context, int what, Bundle data) {
        PushNotifyDispatcher.sendToService(context, what, data);
    }

    public static void sendMessage(Context context, int what, Bundle data) {
        sendCommand(context, what, data);
    }

    public static void dispatch(Context context, int what, Bundle data) {
        sendCommand(context, what, data);
    }

    /** A broadcast from createIntent reaches here through PushBizReceiver; it goes on as a command. */
    public static void handleEvent(Context context, int eventId, Bundle data) {
        if (eventId != 0) {
            sendCommand(context, eventId, data);
        }
    }

    /** A broadcast to PushBizReceiver that becomes command eventId (for alarms, delete intents). */
    public static Intent createIntent(Context context, int eventId, Bundle data) {
        Intent intent = new Intent(context, PushBizReceiver.class);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra("key_event_id", eventId);
        return intent;
    }

    public static Intent buildBroadcastIntent(Context context, int eventId, Bundle data) {
        return createIntent(context, eventId, data);
    }

    public static boolean isSwitchOn() {
        return DeviceStore.getBoolean(KEY_PUSH_SWITCH, true);
    }

    public static boolean isPushEnabled() {
        return isSwitchOn();
    }

    public static boolean isAvailable() {
        return isSwitchOn();
    }

    /** Re-reads the push switch after a wake-up of the push process. */
    public static boolean checkSwitch() {
        return isSwitchOn();
    }

    /**
     * The intent that opens a pushed article in the app: openUrl with startupFrom 61 and the
     * message (id, title, style, its JSON) for the click report. Null without a URL.
     */
    public static Intent buildClickIntent(PushMessage message, Bundle extras) {
        if (message == null || message.notificationData == null) {
            return null;
        }
        String url = (String) message.notificationData.get("url");
        if (url == null || url.length() == 0) {
            return null;
        }
        Intent intent = createJumpIntent(AppContextHolder.getApplicationContext(), url, message.msgId,
                (String) message.notificationData.get("title"), (String) message.notificationData.get("style"));
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("pushMessage", PushMessageCodec.toJson(message));
        return intent;
    }

    public static Intent createJumpIntent(Context context, String url, String msgId, String title, String style) {
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("startupType", "openUrl");
        intent.putExtra("url", url);
        intent.putExtra("startupFrom", 61);
        intent.putExtra("push_msg_id", msgId);
        intent.putExtra("push_msg_title", title);
        intent.putExtra("push_msg_style", style);
        return intent;
    }

    /** Opens the lock-screen message (its payload is the article URL) in the app. */
    public static Intent buildLockScreenIntent(Context context, String msgId, String payload, String title, String type) {
        if (payload == null || payload.length() == 0) {
            return null;
        }
        return createJumpIntent(context, payload, msgId, title, type);
    }

    /** The tap action of a push notification; the notification id is its request code. */
    public static PendingIntent createContentIntent(int notificationId, PushMessage message, Bundle extras) {
        Intent intent = buildClickIntent(message, extras);
        if (intent == null) {
            return null;
        }
        return PendingIntent.getActivity(AppContextHolder.getApplicationContext(), notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
