/*
 * Click listener for the subscriber tips. When the tips window reached through the holder has a
 * subscribeListener, it hides that window's popup and then calls onTipsClick. With no listener the
 * click does nothing.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.view.View;

final class SubscriberTipsClickListener implements View.OnClickListener {
    final SubscriberTipsWindow.TipsActionHolder holder;
    final SubscriberTipsWindow owner;

    SubscriberTipsClickListener(SubscriberTipsWindow.TipsActionHolder tipsActionHolder, SubscriberTipsWindow subscriberTipsWindow) {
        this.holder = tipsActionHolder;
        this.owner = subscriberTipsWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (this.holder.owner.subscribeListener != null) {
            // Hiding first means the popup is already closed when onTipsClick runs.
            this.holder.owner.popupWindow.hide();
            this.holder.owner.subscribeListener.onTipsClick();
        }
    }
}
