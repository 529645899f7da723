/*
 * When a TopBottomToast's dismiss animation ends, posts a RemoveCustomViewTask to the manager's
 * handler, so the custom view leaves the window after the callback returns rather than inside it.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CustomViewDismissListener
extends AnimatorListenerAdapter {
    final ToastManager mManager;

    CustomViewDismissListener(ToastManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.mManager.mHandler.post(new RemoveCustomViewTask(this));
    }
}
