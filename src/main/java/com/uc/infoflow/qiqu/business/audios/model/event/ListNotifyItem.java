/*
 * Event carrying a state and a list; the one-argument constructor leaves items null, so senders
 * such as CacheListTask assign it afterwards.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class ListNotifyItem extends FollowErrorState {
    public List items;

    public ListNotifyItem(NotifyItem.State state, List list) {
        super(state);
        this.items = list;
    }

    public ListNotifyItem(NotifyItem.State state) {
        super(state);
    }
}
