/*
 * Handles message code 14680064 by passing its data to onNotificationClick on a new
 * HuaweiNotificationAdapter when message_source is "huawei". Every other message or source is
 * ignored.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.base.push.sdkadapter.HuaweiNotificationAdapter;

public class ThirdPartNotificationClickHandler extends PushHandler {
    public ThirdPartNotificationClickHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            Bundle data = message.getData();
            switch (message.what) {
                case 14680064:
                    // When the source check fails, control falls through into default and returns,
                    // so non-huawei clicks are dropped.
                    if (data != null && "huawei".equals(data.getString("message_source"))) {
                        // A new adapter is created for each click instead of being kept in a
                        // field.
                        new HuaweiNotificationAdapter().onNotificationClick(this.mContext, data);
                        break;
                    }
                default:
                    return;
            }
        }
    }
}
