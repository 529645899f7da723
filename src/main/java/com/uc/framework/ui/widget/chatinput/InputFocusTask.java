/*
 * Runnable that gives focus to the chat edit text if it does not have focus yet, switching the
 * input type to 1 first, and then restores the cursor position.
 */
package com.uc.framework.ui.widget.chatinput;

final class InputFocusTask implements Runnable {
    final ChatInputView chatView;

    InputFocusTask(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final void run() {
        if (this.chatView.inputEditText != null && !this.chatView.inputEditText.isFocused()) {
            this.chatView.setInputType(1);
            this.chatView.inputEditText.requestFocus();
            // hintIndex is saved from the selection when the keyboard appears. A value of 0 or
            // less puts the cursor at the end instead.
            if (this.chatView.hintIndex > 0) {
                this.chatView.inputEditText.setSelection(this.chatView.hintIndex);
            } else {
                this.chatView.inputEditText.setSelection(this.chatView.inputEditText.getEditableText().length());
            }
        }
    }
}
