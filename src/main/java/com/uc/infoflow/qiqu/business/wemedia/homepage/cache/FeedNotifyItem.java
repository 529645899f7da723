/*
 * Adds a pinned flag and an index to the author key in sourceId and the load state; message loads
 * send index 2 when fewer than 10 messages are held.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public abstract class FeedNotifyItem extends NotifyItem {
    public int index;
    public boolean pinned;

    public FeedNotifyItem(String key, boolean pinned, int i, NotifyItem.State state) {
        this.pinned = pinned;
        this.sourceId = key;
        this.index = i;
        this.state = state;
    }
}
