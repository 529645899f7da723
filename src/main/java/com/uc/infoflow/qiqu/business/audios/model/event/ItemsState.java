/*
 * Event carrying a state and a list; the constructor does not set categoryId, so it stays null
 * until assigned.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class ItemsState extends FollowErrorState {
    public String categoryId;
    public List items;

    public ItemsState(NotifyItem.State state, List list) {
        super(state);
        this.items = list;
    }
}
