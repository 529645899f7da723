/*
 * Runnable that hides the owning floating view's guide view by setting it GONE when run.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final FloatingView owner;

    HideViewRunnable(FloatingView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.guideController.getView().setVisibility(View.GONE);
    }
}
