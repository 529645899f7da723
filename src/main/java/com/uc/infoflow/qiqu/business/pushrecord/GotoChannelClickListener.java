/*
 * Click handler that sends the record view's observer action 373, which
 * PushRecordWindow.handleAction handles by opening a channel.
 */
package com.uc.infoflow.qiqu.business.pushrecord;

import android.view.View;

final class GotoChannelClickListener implements View.OnClickListener {
    final PushRecordView recordView;

    GotoChannelClickListener(PushRecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public final void onClick(View v) {
        this.recordView.observer.handleAction(373, null, null);
    }
}
