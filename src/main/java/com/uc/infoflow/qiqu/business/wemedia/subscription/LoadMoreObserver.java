package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ConversationList;
import com.uc.infoflow.qiqu.business.wemedia.grid.ArgUtils;

import java.util.List;

/**
 * Receives a page of older subscriptions (sent with the last held pos) and appends it to the
 * list when the list has not changed its end meanwhile.
 */
final class LoadMoreObserver implements Observer {
    final WeMediaSubscriptionModel model;

    LoadMoreObserver(WeMediaSubscriptionModel model) {
        this.model = model;
    }

    @Override
    public final void onError(ErrorResponse error, List extra) {
    }

    @Override
    public final void onSuccess(Object result, List extra) {
        ConversationList list = (ConversationList) result;
        if (list != null && list.items != null && ((Long) ArgUtils.firstOrDefault(extra, -1L)) == model.getLastPos()) {
            model.subscriptions.addAll(list.items);
            model.onListChanged(null);
        }
    }
}
