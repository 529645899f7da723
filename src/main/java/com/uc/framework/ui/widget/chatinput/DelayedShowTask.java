/*
 * Runnable that calls showEmotionPanel(false) on the chat view it was built with. Posting it
 * defers that call until the message queue runs it.
 */
package com.uc.framework.ui.widget.chatinput;

final class DelayedShowTask implements Runnable {
    final ChatInputView chatView;
    final ChatInputController controller;

    DelayedShowTask(ChatInputController chatInputController, ChatInputView chatInputView) {
        this.controller = chatInputController;
        this.chatView = chatInputView;
    }

    @Override
    public final void run() {
        this.chatView.showEmotionPanel(false);
    }
}
