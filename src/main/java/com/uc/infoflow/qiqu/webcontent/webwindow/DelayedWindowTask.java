/*
 * Finishes a transition once its delay is over. It clears the target window's vertical offset,
 * removes the background view if there is one, and dispatches the animation-end callback. It then
 * posts RemoveViewsTask to ThreadManager queue 2, so the content and status bar views are removed
 * after listeners have been told the animation ended.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.NotificationWindowManager;
import com.uc.util.base.thread.ThreadManager;

final class DelayedWindowTask extends ThreadManager.RunnableEx {
    final TransitionWindow window;

    DelayedWindowTask(TransitionWindow window) {
        this.window = window;
    }

    @Override
    public final void run() {
        this.window.toWindow.setTranslationY(0.0f);
        if (this.window.backgroundView != null) {
            NotificationWindowManager.removeView(AppContextHolder.getContext(), this.window.backgroundView);
        }
        this.window.dispatchAnimationEnd();
        TransitionWindow transitionWindow = this.window;
        ThreadManager.post(2, new RemoveViewsTask(transitionWindow));
    }
}
