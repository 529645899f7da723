/*
 * Event that pairs a state with the single AudioBase it concerns, stored exactly as given to the
 * constructor.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioBase;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class ItemAddedState extends FollowErrorState {
    public AudioBase audio;

    public ItemAddedState(NotifyItem.State state, AudioBase audioBase) {
        super(state);
        this.audio = audioBase;
    }
}
