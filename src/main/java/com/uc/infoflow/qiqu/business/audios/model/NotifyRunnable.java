/*
 * When run, sends a LOAD_SUCCESS SubscribeState through the presenter of the BrandView given at
 * construction, and changes no other state.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

final class NotifyRunnable implements Runnable {
    final BrandView owner;

    NotifyRunnable(BrandView subscribeHost) {
        this.owner = subscribeHost;
    }

    @Override
    public final void run() {
        this.owner.presenter.dispatchNotify(new SubscribeState(NotifyItem.State.LOAD_SUCCESS));
    }
}
