/*
 * Runs after the delay set by ToggleInputRunnable and asks the chat view's callback to show input.
 * It does so unconditionally when otherFlag is false, otherwise only when lastVisibleHeight is
 * positive and below 90% of the screen height.
 */
package com.uc.framework.ui.widget.chatinput;

import com.uc.base.util.device.HardwareUtil;

final class DelayedShowInputRunnable implements Runnable {
    final ToggleInputRunnable owner;

    DelayedShowInputRunnable(ToggleInputRunnable toggleInputRunnable) {
        this.owner = toggleInputRunnable;
    }

    @Override
    public void run() {
        if (!this.owner.view.otherFlag) {
            this.owner.view.callback.showInput();
        } else if (this.owner.view.lastVisibleHeight > 0 && ((double) this.owner.view.lastVisibleHeight) < ((double) HardwareUtil.screenHeight) * 0.9) {
            this.owner.view.callback.showInput();
        }
    }
}
