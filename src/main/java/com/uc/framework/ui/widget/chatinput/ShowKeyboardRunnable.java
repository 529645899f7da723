/*
 * Task that toggles the soft keyboard through the input method service obtained from the app
 * context, showing the keyboard if hidden and hiding it if shown.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.inputmethod.InputMethodManager;

import com.uc.base.system.context.AppContextHolder;

final class ShowKeyboardRunnable implements Runnable {
    final ChatInputView view;

    ShowKeyboardRunnable(ChatInputView view) {
        super();
        this.view = view;
    }

    @Override
    public void run() {
        ((InputMethodManager) AppContextHolder.getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
