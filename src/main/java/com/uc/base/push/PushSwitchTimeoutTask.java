/*
 * Runs after the toast probe's 5000 ms wait; if the controller's switchStatus is still false it
 * stores the notification switch as off, otherwise it does nothing.
 */
package com.uc.base.push;

import com.uc.util.base.log.Log;

final class PushSwitchTimeoutTask implements Runnable {
	final PushController controller;

	PushSwitchTimeoutTask(PushController parent) {
		this.controller = parent;
	}

	@Override
	public final void run() {
		if (!controller.switchStatus) {
			PushController.saveNotificationSwitch(false);
			Log.i("pushDev", "PushController :通过Handler,获取通知开关状态: false");
		}
	}
}
