/*
 * Reports SDK dispatch errors. For message 15728654 it passes the integer under
 * buildin_key_payload, or 0 when it is absent, to PushStatistics.reportDispatchError. Other codes
 * are ignored.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.PushStatistics;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;

public class SDKErrorHandler extends PushHandler {

    public SDKErrorHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case 15728654:
                if (data != null) {
                    PushStatistics.reportDispatchError(data.getInt("buildin_key_payload", 0));
                }
                break;
        }
    }

}
