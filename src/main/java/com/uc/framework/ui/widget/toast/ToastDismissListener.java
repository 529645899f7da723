/*
 * Fires at the end of a top/bottom toast's dismiss animation and posts a RemoveToastTask to the
 * manager's handler, which detaches the toast from the window afterwards.
 */
package com.uc.framework.ui.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ToastDismissListener
extends AnimatorListenerAdapter {
    final ToastManager mManager;

    ToastDismissListener(ToastManager manager) {
        this.mManager = manager;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        this.mManager.mHandler.post(new RemoveToastTask(this));
    }
}
