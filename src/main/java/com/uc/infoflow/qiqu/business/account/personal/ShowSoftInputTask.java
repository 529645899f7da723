/*
 * Runnable, posted by FocusAnimatorListener 100 ms after focus moves, that toggles the soft
 * keyboard through InputMethodManager with show flags 0 and hide flag 1.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
    final VerificationCodeInputView inputView;

    ShowSoftInputTask(VerificationCodeInputView verificationCodeInputView) {
        this.inputView = verificationCodeInputView;
    }

    @Override
    public final void run() {
        ((InputMethodManager) this.inputView.getContext().getSystemService("input_method")).toggleSoftInput(0, 1);
    }
}
