package com.uc.infoflow.qiqu.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Helpers of the patch flow.
 */
final class Utils {
    private Utils() {
    }

    /** Calls back once when the screen goes off. */
    static final class ScreenState {
        interface IOnScreenOff {
            void onScreenOff();
        }

        ScreenState(final Context context, final IOnScreenOff onScreenOff) {
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        receiverContext.unregisterReceiver(this);
                        onScreenOff.onScreenOff();
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
