/*
 * Change event telling listeners whether a wemedia id is now subscribed; the constructor always
 * puts it in the LOAD_SUCCESS state.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class SubscribeNotifyItem extends NotifyItem {
    public boolean subscribed;

    public SubscribeNotifyItem(String wemediaId, boolean subscribe) {
        this.sourceId = wemediaId;
        this.subscribed = subscribe;
        this.state = State.LOAD_SUCCESS;
    }
}
