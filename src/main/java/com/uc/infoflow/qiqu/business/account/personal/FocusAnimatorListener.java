/*
 * Animator listener that, as an animation starts, moves focus to the phone panel's
 * verification-code input and opens the soft keyboard for it.
 */
package com.uc.infoflow.qiqu.business.account.personal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class FocusAnimatorListener extends AnimatorListenerAdapter {
    final PhoneLoginView phonePanel;

    FocusAnimatorListener(PhoneLoginView phoneLoginView) {
        this.phonePanel = phoneLoginView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Acts only when the input exists and is VISIBLE (0); a hidden or absent field gets
        // neither focus nor keyboard.
        if (this.phonePanel.verificationCodeInput != null && this.phonePanel.verificationCodeInput.getVisibility() == 0) {
            VerificationCodeInputView textView = this.phonePanel.verificationCodeInput;
            if (!textView.hasFocus()) {
                textView.requestFocus();
            }
            // The keyboard toggle is posted 100 ms later on the input's own queue instead of
            // running at once.
            textView.postDelayed(new ShowSoftInputTask(textView), 100);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }
}
