package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.params.ActionParams;

/**
 * Posted runnable that moves focus into the chat input, telling the observer first so it sees the
 * chat info before focus changes.
 */
final class FocusInputRunnable implements Runnable {
    final PrivateMessageView owner;

    FocusInputRunnable(PrivateMessageView view) {
        owner = view;
    }

    @Override
    public final void run() {
        // Skipped when the input is gone or already focused, so action 29 fires only once per real
        // focus gain.
        if (owner.inputEditText != null && !owner.inputEditText.isFocused()) {
            ActionParams params = ActionParams.obtain();
            // The chat info handed on is the visible height the keyboard listener measured, which
            // the controller applies as the list's padding offset.
            params.put(ParamKeys.KEY_CHAT_INFO, owner.keyboardHeight);
            owner.observer.handleAction(29, params, null);
            // The params are recycled right after the call, so the observer must not keep a
            // reference to them.
            params.recycle();
            owner.inputEditText.requestFocus();
        }

    }
}
