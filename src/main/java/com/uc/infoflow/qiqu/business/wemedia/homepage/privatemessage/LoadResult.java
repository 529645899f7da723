/*
 * Notification payload for one history load. It holds a success flag, the number of messages
 * added, and whether more pages remain.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class LoadResult extends NotifyItem {
    public boolean success;
    public int addedCount;
    public boolean hasMore;

    public LoadResult(boolean success, int addedCount, boolean hasMore) {
        this.success = success;
        this.addedCount = addedCount;
        this.hasMore = hasMore;
    }
}
