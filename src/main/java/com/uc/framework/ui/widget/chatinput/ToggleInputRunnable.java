/*
 * Toggles the soft keyboard through the view's context. It then posts DelayedShowInputRunnable on
 * the view 500 ms later, so that task's height check runs after the toggle has had time to change
 * the layout.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.inputmethod.InputMethodManager;

final class ToggleInputRunnable implements Runnable {
    final ChatInputView view;

    ToggleInputRunnable(ChatInputView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) this.view.getContext().getSystemService("input_method"))
                .toggleSoftInput(0, 2);
        this.view.postDelayed(new DelayedShowInputRunnable(this), 500);
    }
}
