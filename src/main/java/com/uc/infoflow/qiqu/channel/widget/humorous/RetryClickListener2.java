/*
 * Support click handler: when HumorousPanel.canSupport allows it, it marks the panel supported,
 * adds one to its support count, and sends action 113 to the observer with no params.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
    final HumorousPanel owner;

    RetryClickListener2(HumorousPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (HumorousPanel.canSupport(this.owner)) {
            this.owner.setSupported(true);
            this.owner.setSupportCount(this.owner.supportCount + 1);
            this.owner.uiObserver.handleAction(113, null, null);
        }
    }
}
