/*
 * Registers a broadcast receiver for the system's per-minute time tick as soon as the object is
 * constructed. The listener's onDatetimeChanged is called on each tick. The receiver is kept in a
 * field so the same instance can be passed back to the context.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class TimeMonitor {
    BroadcastReceiver receiver;
    IReaderDateTimeChangedListener listener;

    public interface IReaderDateTimeChangedListener {
        void onDatetimeChanged();
    }

    private class DatetimeStateReceiver extends BroadcastReceiver {
        private DatetimeStateReceiver() {
        }

        DatetimeStateReceiver(byte b) {
            this();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and a non-null listener are checked on every broadcast, so other
            // actions, or a cleared listener, do nothing.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && listener != null) {
                listener.onDatetimeChanged();
            }
        }
    }

    public TimeMonitor(Context context, IReaderDateTimeChangedListener listener) {
        this.listener = listener;
        receiver = new DatetimeStateReceiver((byte) 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(receiver, intentFilter);
    }
}
