/*
 * On each animation frame, copies the animator's integer value into the list's snapshotAlpha and
 * invalidates the list to redraw it. Frames are ignored while no snapshot bitmap exists.
 */
package com.uc.infoflow.qiqu.channel.widget.listwidget;

import android.animation.ValueAnimator;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final InfoFlowListView listView;

    HeightAnimatorListener(InfoFlowListView infoflowlistview) {
        listView = infoflowlistview;
    }

    public final void onAnimationUpdate(ValueAnimator valueanimator) {
        if (listView.snapshotBitmap != null) {
            int i = ((Integer) valueanimator.getAnimatedValue()).intValue();
            listView.snapshotAlpha = i;
            listView.invalidate();
        }
    }
}
