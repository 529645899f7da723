/*
 * Click handler that hides the chat view's input panel and then clears input focus through
 * setInputFocused(false), in that order.
 */
package com.uc.framework.ui.widget.chatinput;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final ChatInputView chatView;

    ToggleClickListener(ChatInputView chatInputView) {
        this.chatView = chatInputView;
    }

    @Override
    public final void onClick(View view) {
        this.chatView.hideInputPanel();
        this.chatView.setInputFocused(false);
    }
}
