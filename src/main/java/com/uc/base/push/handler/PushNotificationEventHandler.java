/*
 * Records clicks (message 7) and deletions (message 8) of push notifications. Each event adds one
 * to its PushCore counter, then decodes the "pushMessage" string and reports a click or delete to
 * PushStatistics when the decoded message is valid. Every non-null message, handled or not, ends
 * with WaEntry flush checks.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.PushCore;
import com.uc.base.push.PushMessage;
import com.uc.base.push.PushStatistics;
import com.uc.base.push.message.PushMessageCodec;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.util.base.log.Log;
import com.wa.base.wa.WaEntry;

public class PushNotificationEventHandler extends PushHandler {
    public PushNotificationEventHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        PushMessage decode;
        if (msg != null) {
            Bundle data = msg.getData();

            switch (msg.what) {
                case 7:
                    if (data != null) {
                        PushCore instance = PushCore.Holder.INSTANCE;
                        Log.d("PushCoreStatusSetting", "recordPushClick: 1");
                        // The click count is recorded before decoding, so it grows even when the
                        // pushMessage string is missing or does not decode to a valid message.
                        instance.recordCount("41FD0FAB8626492EAEF34D17053E5E20", 0, 1);
                        decode = PushMessageCodec.decode(data.getString("pushMessage"));
                        // Only a message that decodes and passes isValid is reported.
                        if (decode != null && decode.isValid()) {
                            PushStatistics.reportClick(decode);
                        }
                    }
                    break;

                case 8:
                    if (data != null) {
                        PushCore pushCore = PushCore.Holder.INSTANCE;
                        Log.d("PushCoreStatusSetting", "recordPushDelete: 1");
                        pushCore.recordCount("26BC2058A6DE428E764D647EDE9DAA4C", 0, 1);
                        // Deletions follow the same order as clicks: count first, then decode,
                        // then report only a valid message.
                        decode = PushMessageCodec.decode(data.getString("pushMessage"));
                        if (decode != null && decode.isValid()) {
                            PushStatistics.reportDelete(decode);
                        }
                    }
                    break;

                default:
                    break;
            }
            // The flush checks run for 4 and then 1 after every non-null message, including
            // unknown ones and those with a null bundle.
            WaEntry.triggerFlushIfDue(4);
            WaEntry.triggerFlushIfDue(1);
        }
    }
}
