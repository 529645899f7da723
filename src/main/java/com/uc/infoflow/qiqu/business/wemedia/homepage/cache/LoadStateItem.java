/*
 * Notification HomepageModel dispatches with an author id and LOADING or LOAD_SUCCESS for that
 * author's profile.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.cache;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class LoadStateItem extends NotifyItem {
    public LoadStateItem(String wmId, NotifyItem.State state) {
        this.sourceId = wmId;
        this.state = state;
    }
}
