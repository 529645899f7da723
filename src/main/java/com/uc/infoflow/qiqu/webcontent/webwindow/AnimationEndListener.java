/*
 * Resets the target window's vertical offset when a transition animation ends and tells the host
 * the animation finished. If both the content and background views are still attached, it then
 * posts a follow-up task to ThreadManager.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.animation.Animation;

import com.uc.framework.ui.fade.SimpleAnimationListener;
import com.uc.util.base.thread.ThreadManager;

final class AnimationEndListener extends SimpleAnimationListener {
    final TransitionWindow host;

    AnimationEndListener(TransitionWindow transitionWindow) {
        this.host = transitionWindow;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        this.host.toWindow.setTranslationY(0.0f);
        this.host.dispatchAnimationEnd();
        if (this.host.contentView.getParent() != null && this.host.backgroundView.getParent() != null) {
            ThreadManager.post(2, new HideAfterAnimationListener(this));
        }
    }
}
