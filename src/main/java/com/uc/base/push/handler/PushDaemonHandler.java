/*
 * Handles dispatcher messages that keep the push process alive and record why it woke. Message 1
 * starts PushGuardService when the guard is enabled. Message 9 wakes PushCore according to the
 * "source" string and reports a wake-up statistic, and message 10 forwards an SDK error text to
 * PushStatistics. Null and unknown messages are ignored.
 */
package com.uc.base.push.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.uc.base.push.PushCore;
import com.uc.base.push.daemon.PushDaemonUtil;
import com.uc.base.push.daemon.PushGuardService;
import com.uc.base.push.client.PushSwitchChecker;
import com.uc.base.push.PushStatistics;
import com.uc.base.push.dispatcher.PushHandler;
import com.uc.base.push.dispatcher.PushManager;
import com.uc.util.base.log.Log;

public class PushDaemonHandler extends PushHandler {

    public PushDaemonHandler(Context context, PushManager pushManager) {
        super(context, pushManager);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg != null) {
            Bundle data = msg.getData();

            switch (msg.what) {
                case 1: {
                    Context context = this.mContext;
                    // Starting a service can throw, for example when the platform refuses a
                    // background start, so every Throwable is swallowed and the guard simply stays
                    // off.
                    if (PushDaemonUtil.isGuardEnabled()) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(context, PushGuardService.class);
                            context.startService(intent);
                        } catch (Throwable e) {
                            // starting the guard service is best effort
                        }
                    }
                    return;
                }

                case 9:
                    if (data != null) {
                        // A missing source reads as "" and matches no branch, so the message has
                        // no effect.
                        String source = data.getString("source", "");
                        // Each source has its own wake-up code: pipe "3", d-fifo "4", g-fifo "5";
                        // both fifo sources call wakeFromFifo, and every recognized source ends
                        // with a switch check.
                        if ("pipe".equals(source)) {
                            PushCore.Holder.INSTANCE.wakeFromPipe(1);
                            PushStatistics.reportWakeup("3");
                            Log.i("pushDev", "PushDaemonHandler: wake up from pipe");
                            PushSwitchChecker.checkSwitch();
                        } else if ("d-fifo".equals(source)) {
                            PushCore.Holder.INSTANCE.wakeFromFifo(1);
                            PushStatistics.reportWakeup("4");
                            Log.i("pushDev", "PushDaemonHandler: wake up from daemon fifo");
                            PushSwitchChecker.checkSwitch();
                        } else if ("g-fifo".equals(source)) {
                            PushCore.Holder.INSTANCE.wakeFromFifo(1);
                            PushStatistics.reportWakeup("5");
                            Log.i("pushDev", "PushDaemonHandler: wake up from guard fifo");
                            PushSwitchChecker.checkSwitch();
                        }
                    }
                    return;

                case 10:
                    if (data != null) {
                        // The exception text defaults to "" when absent, so a report is sent even
                        // with no text.
                        PushStatistics.reportSdkError(data.getString("exception", ""));
                    }
                    return;

                default:
                    return;
            }
        }
    }
}
