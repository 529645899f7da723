package com.uc.infoflow.qiqu.business.settings;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final AnimatedSettingItem owner;
    final int actionId;

    ActionClickListener(AnimatedSettingItem owner, int i) {
        this.owner = owner;
        this.actionId = i;
    }

    public final void onClick(View view) {
        // Clicks are ignored while the progress animation is still running.
        if (!owner.animator.isRunning() && !owner.animator.isStarted()) {
            owner.uiObserver.handleAction(actionId, null, null);
            // Resets the ring to an empty arc starting at the top (270 degrees) before the
            // animation restarts.
            AnimatedSettingItem.ProgressView progressView = owner.progressView;
            progressView.frame = 0;
            progressView.startAngle = 270;
            progressView.sweepAngle = 0;
            progressView.startFraction = 0.0f;
            progressView.endFraction = 0.0f;
            progressView.invalidate();
            owner.animator.end();
            owner.animator.start();
        }
    }
}
