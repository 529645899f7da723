package com.uc.framework.ui.widget.chatinput;

/**
 * Posted after a delay to reapply the keyboard state stored in pendingFlag once the layout has
 * settled.
 */
final class LayoutRefreshTask implements Runnable {
    final KeyboardLayoutListener layoutListener;

    LayoutRefreshTask(KeyboardLayoutListener keyboardLayoutListener) {
        this.layoutListener = keyboardLayoutListener;
    }

    @Override
    public final void run() {
        this.layoutListener.chatView.setInputFocused(this.layoutListener.chatView.pendingFlag);
    }
}
