package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * Tells that a channel's track list has loaded: how many items it counts and whether it was a
 * refresh.
 */
public final class ListStateEvent extends FollowErrorState {
    public String channelId;
    public int totalCount;
    public boolean isRefresh;

    public ListStateEvent(NotifyItem.State state) {
        super(state);
    }
}
