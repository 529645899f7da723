/*
 * A notification about a column load that adds the column id to FeedNotifyItem's author id,
 * first-page flag, status and state. The shorter constructor uses status 0, as the loading and
 * error notices do.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class ColumnNotifyItem extends FeedNotifyItem {
    public String columnId;

    public ColumnNotifyItem(String wmId, String columnId, boolean firstPage, NotifyItem.State state) {
        this(wmId, columnId, firstPage, 0, state);
    }

    public ColumnNotifyItem(String wmId, String columnId, boolean firstPage, int status, NotifyItem.State state) {
        super(wmId, firstPage, status, state);
        this.columnId = columnId;
    }

}
