/*
 * Load state plus the loaded records; LoadObserver leaves items null on LOAD_ERROR.
 */
package com.uc.infoflow.qiqu.business.pushrecord.model;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

public final class LoadResult extends NotifyItem {

    public List items;

    public LoadResult(NotifyItem.State state, List list) {
        this.state = state;
        this.items = list;
    }
}
