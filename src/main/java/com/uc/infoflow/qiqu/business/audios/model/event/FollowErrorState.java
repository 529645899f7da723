/*
 * Base event for the audio model that extends NotifyItem and stores the given state, which each
 * subclass here passes through super.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public class FollowErrorState extends NotifyItem {
    public FollowErrorState(com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem.State state) {
        this.state = state;
    }
}
