package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

/**
 * State-only event: tells the search model's listeners that the hot keywords have loaded or failed.
 */
public final class KeywordsState extends FollowErrorState {
    /**
     * Carries no payload beyond the state.
     */
    public KeywordsState(NotifyItem.State state) {
        super(state);
    }
}
