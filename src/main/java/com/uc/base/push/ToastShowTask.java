package com.uc.base.push;

import com.uc.util.base.log.Log;

/**
 * A toast that was actually displayed is taken as proof that notifications are enabled, so the
 * switch is set to true.
 */
final class ToastShowTask implements Runnable {
    final ToastHostView controller;
    ToastShowTask(ToastHostView toastHostView) {
        this.controller = toastHostView;
    }

    @Override
    public final void run() {
        this.controller.pushController.switchStatus = true;
        PushController pushController = this.controller.pushController;
        PushController.saveNotificationSwitch(true);
        Log.i("pushDev", "PushController :通过Toast存在显示,获取通知开关状态: true");
    }
}
