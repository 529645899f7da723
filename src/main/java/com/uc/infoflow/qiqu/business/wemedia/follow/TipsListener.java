/*
 * Tips window listener holding a WeMediaFollowHandler; both the toolbar subscribe click and the
 * tips click are ignored, so neither does anything.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.infoflow.qiqu.business.wemedia.homepage.view.SubscriberTipsWindow;

final class TipsListener implements SubscriberTipsWindow.IListener {
    final WeMediaFollowHandler followHandler;

    TipsListener(WeMediaFollowHandler weMediaFollowHandler) {
        this.followHandler = weMediaFollowHandler;
    }

    @Override
    public final void onToolbarSubscribeItemClick() {
    }

    @Override
    public final void onTipsClick() {
    }
}
