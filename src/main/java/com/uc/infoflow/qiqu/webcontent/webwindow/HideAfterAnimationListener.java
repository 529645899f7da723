/*
 * Runnable that detaches the host's content view and background view from their parents. Both
 * views must still be attached when it runs, because a null parent would throw.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.ViewGroup;

final class HideAfterAnimationListener implements Runnable {
    final AnimationEndListener listener;

    HideAfterAnimationListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ((ViewGroup) this.listener.host.contentView.getParent()).removeView(this.listener.host.contentView);
        ((ViewGroup) this.listener.host.backgroundView.getParent()).removeView(this.listener.host.backgroundView);
    }
}
