/*
 * Watches the chat input text and does all its work in onTextChanged; the other two callbacks are
 * empty. On each edit it shows the length tip and reports input focus for non-empty text unless
 * sentFlag is set. It then enables or disables sending by whether the view has content. When image
 * spans changed, it re-parses the text into emotion spans.
 */
package com.uc.framework.ui.widget.chatinput;

import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;

final class ChatInputTextWatcher implements TextWatcher {
    final ChatInputView view;

    ChatInputTextWatcher(ChatInputView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        ChatInputView.showMaxLengthTip(this.view, text);
        if (text.length() > 0 && !this.view.sentFlag) {
            ChatInputView.reportInputFocus(this.view);
        }
        // The guard stops recursion: setText below fires this watcher again while ignoreFocus
        // is true.
        if (!(this.view.ignoreFocus)) {
            if (view.hasContent()) {
                view.updateSendEnabled(true);
                Editable editable = view.inputEditText.getEditableText();
                if (editable != null) {
                    view.ignoreFocus = true;
                    if (ChatInputView.hasImageSpanChanged(editable)) {
                        // The caret position is saved first because setText resets the selection,
                        // and restoring it keeps the cursor where the user was typing.
                        int index = view.inputEditText.getSelectionStart();
                        SpannableString spannable = EmotionHelper.parseEmotions(editable.toString());
                        view.inputEditText.setText(spannable);
                        view.inputEditText.setSelection(index);
                    }
                    // Cleared on both paths, whether or not the text was rewritten, so the next
                    // user edit is handled normally.
                    view.ignoreFocus = false;
                }
            } else {
                view.updateSendEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
