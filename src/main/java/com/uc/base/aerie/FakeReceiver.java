/*
 * Broadcast receiver whose onReceive ignores every intent, so a delivered broadcast has no effect.
 */
package com.uc.base.aerie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Placeholder receiver that does nothing.
 */
public class FakeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
