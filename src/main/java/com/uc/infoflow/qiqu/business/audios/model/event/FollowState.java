/*
 * State-only event that adds no fields to FollowErrorState.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class FollowState extends FollowErrorState {
    public FollowState(NotifyItem.State state) {
        super(state);
    }
}
