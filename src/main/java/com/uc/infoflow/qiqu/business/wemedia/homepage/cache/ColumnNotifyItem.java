package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * Adds a column id to the feed notification; the short constructor uses status 0.
 */
public final class ColumnNotifyItem extends FeedNotifyItem {
    public String columnId;

    public ColumnNotifyItem(String str, String str2, boolean z, NotifyItem.State state) {
        this(str, str2, z, 0, state);
    }

    public ColumnNotifyItem(String str, String str2, boolean z, int i, NotifyItem.State state) {
        super(str, z, i, state);
        this.columnId = str2;
    }

}
