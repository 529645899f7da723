package com.uc.base.push.accs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

public final class PushNotifyDispatcher {

    /**
     * Wraps the bundle in a Message whose what is channelId and starts PushHandlerService by class
     * name. Any failure, including startService throwing, is logged and not rethrown.
     */
    public static void sendToService(Context context, int channelId, Bundle data) {
        try {
            Message msg = Message.obtain();
            msg.what = channelId;
            msg.setData(data);
            Intent intent = new Intent();
            intent.setClassName(context,"com.uc.base.push.dispatcher.PushHandlerService");
            intent.putExtra("buildin_key_message", msg);
            context.startService(intent);
        } catch (Throwable e) {
            Log.w("PushNotifyDispatcher", "Failed to start PushHandlerService for channel " + channelId, e);
        }
    }

    public static void dispatch(Context context, int channelId, Bundle data) {
        sendToService(context, channelId, data);
    }
}
