/*
 * Takes the subscribed albums read from the database, marks each AlbumBean as subscribed, keeps
 * the list as the model's pendingList and posts a LOAD_SUCCESS state. A null or empty result posts
 * nothing and leaves pendingList as it was.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.audios.model.network.bean.AlbumBean;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.Iterator;
import java.util.List;

public final class SubscribedDaoObserver implements DaoObserver {
    final AudioSubscribeModel model;

    public SubscribedDaoObserver(AudioSubscribeModel audioSubscribeModel) {
        this.model = audioSubscribeModel;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        if (list != null && !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                ((AlbumBean) it.next()).subscribed = true;
            }
            this.model.pendingList = list;
            this.model.postState(NotifyItem.State.LOAD_SUCCESS, list);
        }
    }
}
