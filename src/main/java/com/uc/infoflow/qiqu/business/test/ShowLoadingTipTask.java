/*
 * Handler that, on message 0, schedules the app's own launch intent through AlarmManager for the
 * current time and then kills its own process, so the app starts again fresh. Every message,
 * including 0, is also passed to the base Handler.
 */
package com.uc.infoflow.qiqu.business.test;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

final class ShowLoadingTipTask extends Handler {
    final ServerSettingWindow window;

    ShowLoadingTipTask(ServerSettingWindow serverSettingWindow) {
        this.window = serverSettingWindow;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Intent launchIntentForPackage = this.window.getContext().getPackageManager().getLaunchIntentForPackage(this.window.getContext().getPackageName());
                launchIntentForPackage.addFlags(335544320);
                PendingIntent activity = PendingIntent.getActivity(this.window.getContext(), 0, launchIntentForPackage, 0);
                ((AlarmManager) this.window.getContext().getSystemService("alarm")).set(1, System.currentTimeMillis(), activity);
                // The kill is skipped only when myPid returns a non-positive value.
                if (Process.myPid() > 0) {
                    Process.killProcess(Process.myPid());
                    break;
                }
                break;
        }
        super.handleMessage(message);
    }
}
