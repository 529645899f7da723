/*
 * Event describing a playback request: a state, a source id, an index and a total, plus loadMore
 * and autoPlay flags. The four-argument constructor delegates with both flags false, and neither
 * constructor sets requestFrom, so it stays null until assigned.
 */
package com.uc.infoflow.qiqu.business.audios.model.event;

import com.uc.infoflow.qiqu.business.audios.model.network.AudioConstDef;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

public final class PlayRequestNotifyItem extends FollowErrorState {
    public boolean autoPlay;
    public String sourceId2;
    public int index;
    public boolean loadMore;
    public AudioConstDef.RequestFrom requestFrom;
    public int total;

    public PlayRequestNotifyItem(NotifyItem.State state, String sourceId, int index, int total) {
        this(state, sourceId, index, false, false, total);
    }

    public PlayRequestNotifyItem(NotifyItem.State state, String sourceId, int index, boolean loadMore, boolean autoPlay, int total) {
        super(state);
        this.autoPlay = autoPlay;
        this.sourceId2 = sourceId;
        this.index = index;
        this.loadMore = loadMore;
        this.total = total;
    }
}
