/*
 * Deferred task that sets the chat view's input focus state to its pendingFlag when the device is
 * not in landscape, and does nothing in landscape.
 */
package com.uc.framework.ui.widget.chatinput;

final class ReapplyLayoutRunnable implements Runnable {
    final KeyboardLayoutListener owner;

    ReapplyLayoutRunnable(KeyboardLayoutListener keyboardLayoutListener) {
        this.owner = keyboardLayoutListener;
    }

    @Override
    public final void run() {
        if (!ChatInputView.isLandscape()) {
            this.owner.chatView.setInputFocused(this.owner.chatView.pendingFlag);
        }
    }
}
