/*
 * Handles a tap on the clear-cache item. Unless the item's animator set is already running or
 * started, it sends the action id to the item's observer, resets the circle view's drawing values
 * and restarts the animation.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ClearCacheItem owner;
    final int actionId;

    ActionClickListener(ClearCacheItem owner, int i) {
        this.owner = owner;
        this.actionId = i;
    }

    public final void onClick(View view) {
        // Taps made while the animation is still playing are dropped, so the action is not sent
        // again.
        if (!owner.animatorSet.isRunning() && !owner.animatorSet.isStarted()) {
            owner.observer.handleAction(actionId, null, null);
            ClearCacheItem.CleanCacheCircleView progressView = owner.circleView;
            progressView.radius = 0;
            progressView.startAngle = 270;
            progressView.sweepAngle = 0;
            progressView.firstHandProgress = 0.0f;
            progressView.secondHandProgress = 0.0f;
            progressView.invalidate();
            owner.animatorSet.end();
            owner.animatorSet.start();
        }
    }
}
