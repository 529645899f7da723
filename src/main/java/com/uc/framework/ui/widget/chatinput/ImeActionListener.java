/*
 * Handles the keyboard's send action for the chat edit text. It hides the keyboard, saves the text
 * and the inputContent reply id through hideInput, and then sends only if the text is not empty.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.KeyEvent;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;

final class ImeActionListener implements TextView.OnEditorActionListener {
    final ChatInputView chatView;

    ImeActionListener(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = true;
        // 4 is EditorInfo.IME_ACTION_SEND. Any other action returns false, so the default handling
        // still runs.
        if (actionId == 4) {
            String inputText = this.chatView.inputEditText.getText().toString();
            this.chatView.toggleSoftInput(false, this.chatView.inputEditText, true);
            this.chatView.callback.hideInput(inputText, this.chatView.inputContent);
            if (!StringUtils.isEmpty(inputText)) {
                ChatInputView.performSend(this.chatView);
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
