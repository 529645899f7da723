/*
 * Event carrying a state plus an AudioItem2 and a count; the constructor sets neither extra field,
 * so they start as null and 0.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.audios.model.network.bean.AudioItem2;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class AudioLoadNotifyItem extends FollowErrorState {
    public AudioItem2 album;
    public int count;

    public AudioLoadNotifyItem(NotifyItem.State state) {
        super(state);
    }
}
