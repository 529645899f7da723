/*
 * State event whose tracks list is not set by the constructor and stays null until assigned.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class ListState extends FollowErrorState {
    public List tracks;

    public ListState(NotifyItem.State state) {
        super(state);
    }
}
