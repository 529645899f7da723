/*
 * A task, meant to be run later, that hides the widget's mask view and does nothing while maskView
 * is null.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

final class HideRunnable implements Runnable {
    final InfoFlowImmersionWidget widget;

    HideRunnable(InfoFlowImmersionWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void run() {
        if (widget.maskView != null) {
            widget.maskView.setVisibility(View.GONE);
        }
    }
}
