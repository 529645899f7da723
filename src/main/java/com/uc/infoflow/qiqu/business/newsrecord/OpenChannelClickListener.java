/*
 * Forwards a click on the empty-state link to the window's observer as action 373 with no
 * parameters, and the controller answers by opening a fixed channel.
 */
package com.uc.infoflow.qiqu.business.newsrecord;

import android.view.View;

final class OpenChannelClickListener implements View.OnClickListener {
    final NewsRecordWindow window;

    OpenChannelClickListener(NewsRecordWindow newsRecordWindow) {
        this.window = newsRecordWindow;
    }

    @Override
    public final void onClick(View view) {
        this.window.observer.handleAction(373, null, null);
    }
}
