/*
 * Forwards each non-null broadcast to PushSwitchChecker as an event id taken from "key_event_id",
 * defaulting to 0, together with the intent's extras.
 */
package com.uc.base.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.base.push.client.PushSwitchChecker;

public class PushBizReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            PushSwitchChecker.handleEvent(context, intent.getIntExtra("key_event_id", 0), intent.getExtras());
        }
    }
}
