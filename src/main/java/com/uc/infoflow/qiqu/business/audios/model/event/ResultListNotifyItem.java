/*
 * Event that carries a state and the list given to its only constructor.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class ResultListNotifyItem extends FollowErrorState {
    public List items;

    public ResultListNotifyItem(NotifyItem.State state, List list) {
        super(state);
        this.items = list;
    }
}
