/*
 * Runnable that passes the typed text to the callback's onInputFinished. statPage and statPosition
 * go in as the stat item and source, and inputContent goes in as the reply id. Only a true result
 * clears the edit text and inputContent, so the text survives when login is required first.
 */
package com.uc.framework.ui.widget.chatinput;

final class InputFinishTask implements Runnable {
    final ChatInputView chatView;
    final boolean isToShowProgress;
    final String text;
    
    InputFinishTask(ChatInputView chatInputView, String inputText, boolean showProgress) {
        this.chatView = chatInputView;
        this.text = inputText;
        this.isToShowProgress = showProgress;
    }

    @Override
    public final void run() {
        if (this.chatView.callback.onInputFinished(this.text, this.isToShowProgress, this.chatView.statPage, this.chatView.statPosition, this.chatView.inputContent)) {
            this.chatView.inputEditText.setText("");
            this.chatView.inputContent = "";
        }
    }
}
