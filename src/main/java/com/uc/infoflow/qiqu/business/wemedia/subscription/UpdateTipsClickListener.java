/*
 * Sends action 2 with no parameters to the header's observer, the same action SubscribeListView
 * sends for a subscription-card click.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import android.view.View;

final class UpdateTipsClickListener implements View.OnClickListener {

    final SubscribeHeaderView host;

    UpdateTipsClickListener(SubscribeHeaderView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.observer.handleAction(2, null, null);
    }
}
