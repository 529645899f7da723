/*
 * Routes badge messages to BadgeHelper. Message 23 sets the count for the type and count read from
 * the message bundle, message 24 sends the badge broadcast, and other codes are ignored.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.business.BadgeHelper;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;

public class PushTipBizHandler extends PushHandler {
    public PushTipBizHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        Bundle data = msg.getData();
        switch (msg.what) {
            case 23:
                // Message.getData never returns null, and missing keys read as 0.
                BadgeHelper.setBadgeCount(data.getInt("type"), data.getInt("count"));
                break;
            case 24:
                BadgeHelper.sendBadgeBroadcast();
                break;
        }
    }
}
