/*
 * State-only event that holds nothing beyond the state set by FollowErrorState.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class TrackNotifyItem extends FollowErrorState {
    public TrackNotifyItem(NotifyItem.State state) {
        super(state);
    }
}
