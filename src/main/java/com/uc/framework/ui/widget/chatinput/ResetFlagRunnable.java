package com.uc.framework.ui.widget.chatinput;

final class ResetFlagRunnable implements Runnable {
    final ChatInputView chatInputView;

    ResetFlagRunnable(ChatInputView chatInputView2) {
        chatInputView = chatInputView2;
    }

    @Override
    public final void run() {
        // Clears the send-click flag on ChatInputView once this runnable runs.
        chatInputView.sendClicked = false;
    }
}
