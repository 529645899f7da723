package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * Tells the search model's listeners that the hot keywords have loaded or failed.
 */
public final class KeywordsState extends FollowErrorState {
    public KeywordsState(NotifyItem.State state) {
        super(state);
    }
}
