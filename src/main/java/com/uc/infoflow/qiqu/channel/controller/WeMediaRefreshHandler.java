/*
 * Handler for refresh messages of WeMediaHandler. Message 3 is a self-repeating timer that checks
 * for updates only after the full interval has passed; message 1 notifies of data changes and
 * message 2 forces an update check.
 */
package com.uc.infoflow.qiqu.channel.controller;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.NamedHandler;
import com.uc.model.DeviceStore;

final class WeMediaRefreshHandler extends NamedHandler {
    final WeMediaHandler mediaHandler;

    WeMediaRefreshHandler(WeMediaHandler mediaHandler, String name, Looper looper) {
        super(name, looper);
        this.mediaHandler = mediaHandler;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 3: {
                WeMediaHandler handler = mediaHandler;
                // For example, with a one-hour interval and a last check ten minutes ago, no check
                // runs and only the timer is set again.
                long lastCheckTime = DeviceStore.getLongValueDefault("0955879E190566D0118E0C5661A38F2E");
                long intervalMs = WeMediaHandler.getCheckIntervalMs();
                long currentTime = System.currentTimeMillis();
                // The elapsed time must be strictly over the interval; a missing stored time is
                // whatever default the store returns.
                if (currentTime - lastCheckTime > intervalMs) {
                    handler.checkUpdate();
                }
                // Removing the pending messages first leaves exactly one timer message queued,
                // even when message 3 came in early.
                handler.uiHandler.removeMessages(3);
                // The next tick goes to the handler's uiHandler after one interval, so the loop
                // keeps going until its messages are removed.
                handler.uiHandler.sendEmptyMessageDelayed(3, intervalMs);
                break;
            }
            case 1:
                this.mediaHandler.notifyDataChanged();
                break;
            case 2:
                // Checks at once, without looking at the last check time.
                this.mediaHandler.checkUpdate();
                break;
        }
    }
}
