/*
 * Listener for the home tab pulse animation: at start it sets the tab's circle radius from
 * targetIndex, makes the pulse paint fully opaque and repaints dirtyRect; at end it posts
 * startPulse again through ChannelTabRunnable, so the pulse loops.
 */
package com.uc.infoflow.qiqu.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;

import com.uc.model.DeviceStore;
import com.uc.util.base.log.Log;

final class TabAnimationListener extends AnimatorListenerAdapter {
    final ChannelTabView tabView;
    final int targetIndex;
    final Rect dirtyRect;

    TabAnimationListener(final ChannelTabView tabView, final int targetIndex, final Rect dirtyRect) {
        this.tabView = tabView;
        this.targetIndex = targetIndex;
        this.dirtyRect = dirtyRect;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        Log.d("animationSet action = ", "onAnimationStart");
        tabView.circleRadius = targetIndex;
        tabView.pulsePaint.setAlpha(255);
        tabView.invalidate(dirtyRect);
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        Log.d("animationSet action = ", "onAnimationEnd");
        // The loop stops once this stored flag is true; InfoFlowMainWindow reads the same flag for
        // MSG_SHOW_HOME_TAB_HINT.
        if (!DeviceStore.getBoolean("DC9751FEA112240C335DDA832F81CAEB", false)) {
            tabView.post(new ChannelTabRunnable(TabAnimationListener.this));
        }
    }
}
