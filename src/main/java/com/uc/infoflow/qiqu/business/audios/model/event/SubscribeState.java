package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

/**
 * Subscription event fields.
 */
public final class SubscribeState extends FollowErrorState {
    public List tracks;
    public int count;
    public boolean hasMore;
    public boolean fromNet;
    /**
     * What the event reports: the list position a check was started for, or 16 when one album was
     * updated.
     */
    public int status;

    /**
     * Tracks starts null, count 0 and hasMore false until assigned.
     */
    public SubscribeState(NotifyItem.State state) {
        super(state);
    }
}
