package com.uc.base.push;

import com.uc.util.base.log.Log;

/**
 * Runs once the probe toast's view was attached: the toast could be shown, so notifications are
 * allowed and the switch is stored as on (PushSwitchTimeoutTask then leaves it alone).
 */
final class ToastShowTask implements Runnable {
    final ToastHostView hostView;

    ToastShowTask(ToastHostView hostView) {
        this.hostView = hostView;
    }

    @Override
    public final void run() {
        this.hostView.pushController.switchStatus = true;
        PushController pushController = this.hostView.pushController;
        PushController.saveNotificationSwitch(true);
        Log.i("pushDev", "PushController :通过Toast存在显示,获取通知开关状态: true");
    }
}
