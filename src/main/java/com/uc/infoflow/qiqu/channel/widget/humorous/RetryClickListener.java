package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final HumorousPanel panel;

    RetryClickListener(HumorousPanel humorousPanel) {
        this.panel = humorousPanel;
    }

    @Override
    public final void onClick(View view) {
        // Only when canSupport allows it: the panel is marked unsupported, its count goes up by one,
        // and action 114 is sent.
        if (HumorousPanel.canSupport(this.panel)) {
            this.panel.setUnsupported(true);
            this.panel.setUnsupportCount(this.panel.unsupportCount + 1);
            this.panel.uiObserver.handleAction(114, null, null);
        }
    }
}
