/*
 * Message-feed load notification sent by MessageModel and RefreshObserver; the four-argument
 * constructor lets a finished load set the index, while the shorter one leaves it 0.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class FeedLoadItem extends FeedNotifyItem {
    public FeedLoadItem(String wmId, boolean pinned, NotifyItem.State state) {
        this(wmId, pinned, 0, state);
    }

    public FeedLoadItem(String wmId, boolean z, int i, NotifyItem.State state) {
        super(wmId, z, i, state);
    }
}
