/*
 * Runnable that hides the soft keyboard attached to the chat view's edit text, using that field's
 * window token. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.inputmethod.InputMethodManager;

final class HideKeyboardTask implements Runnable {
    final ChatInputView chatView;

    HideKeyboardTask(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.chatView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.chatView.inputEditText.getWindowToken(), 2);
    }
}
