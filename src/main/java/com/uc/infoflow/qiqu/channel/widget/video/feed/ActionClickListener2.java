/*
 * Forwards a click on the video feed footer to the footer's observer as action 555 with no params,
 * and does nothing while that observer is null.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

final class ActionClickListener2 implements View.OnClickListener {
    final VideoFooterView footerView;

    ActionClickListener2(VideoFooterView videoFooterView) {
        this.footerView = videoFooterView;
    }

    @Override
    public final void onClick(View view) {
        if (this.footerView.uiObserver != null) {
            this.footerView.uiObserver.handleAction(555, null, null);
        }
    }
}
