/*
 * Handles the local list read for AudioSubscribeModel: the rows are appended to the model, which
 * then either reports NO_MORE or goes on to loadMore.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.event.SubscribeState;
import com.uc.infoflow.qiqu.business.wemedia.model.BaseModel;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class CacheResultObserver implements DaoObserver {
    final boolean forceFlag;
    final BaseModel.LoadType loadType;
    final AudioSubscribeModel model;

    CacheResultObserver(AudioSubscribeModel audioSubscribeModel, BaseModel.LoadType loadType, boolean z) {
        this.model = audioSubscribeModel;
        this.loadType = loadType;
        this.forceFlag = z;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        this.model.appendItems(list);
        // A null result on a FORCE_LOCAL load ends with NO_MORE. loadMore is called when nothing
        // came back, when isLoading differs from forceFlag, or on FORCE_NET, with isLoading set to
        // forceFlag first. Any other non-empty result stops here.
        if (list == null && this.loadType == BaseModel.LoadType.FORCE_LOCAL) {
            this.model.dispatchNotify(new SubscribeState(NotifyItem.State.NO_MORE));
        } else if (list == null || list.isEmpty() || this.model.isLoading != this.forceFlag || BaseModel.LoadType.FORCE_NET == this.loadType) {
            this.model.isLoading = this.forceFlag;
            this.model.loadMore(null, this.forceFlag);
        }
    }
}
