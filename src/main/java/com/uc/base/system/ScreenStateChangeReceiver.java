package com.uc.base.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

/**
 * Turns screen-off and user-present broadcasts into one notification, SCREEN_STATE_CHANGED, which
 * carries whether the screen is now on for the user (true: unlocked).
 */
public final class ScreenStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        boolean screenOn;
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            screenOn = true;
        } else {
            return;
        }
        NotificationCenter.getInstance().notify(
                new NotificationEvent(NotificationIds.SCREEN_STATE_CHANGED, Boolean.valueOf(screenOn)));
    }
}
