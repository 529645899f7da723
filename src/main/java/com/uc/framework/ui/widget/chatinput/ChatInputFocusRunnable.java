/*
 * Runnable that, once run, switches the owning ChatInputView to input type 1, gives its edit text
 * focus and places the cursor at hintIndex or at the end of the text.
 */
package com.uc.framework.ui.widget.chatinput;

final class ChatInputFocusRunnable implements Runnable {
    final ChatInputView chatInputView;

    ChatInputFocusRunnable(ChatInputView chatInputView2) {
        chatInputView = chatInputView2;
    }

    @Override
    public final void run() {
        if (chatInputView.inputEditText != null) {
            chatInputView.setInputType(1);
            chatInputView.inputEditText.requestFocus();
            int length = chatInputView.inputEditText.getEditableText().length();
            // A hintIndex of 0 or less, or one past the text length, falls back to the end of the
            // text. For example, hintIndex 5 with 3 characters puts the cursor at 3.
            if (chatInputView.hintIndex <= 0 || chatInputView.hintIndex > length) {
                chatInputView.inputEditText.setSelection(length);
            } else {
                chatInputView.inputEditText.setSelection(chatInputView.hintIndex);
            }
        }
    }
}
