/*
 * Click handler for the header's action button. It forwards action code 305, with no parameters,
 * to the owning header's observer, and does nothing while that observer is unset.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final WemediaHeaderView owner;

    HeaderClickListener(WemediaHeaderView wemediaHeaderView) {
        this.owner = wemediaHeaderView;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.observer != null) {
            this.owner.observer.handleAction(305, null, null);
        }
    }
}
