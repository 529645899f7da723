package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.WemediaList;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the subscription rank list: it replaces the model's items and its stored rows, then
 * the model's observers are told. A failed or empty answer keeps what the model held.
 */
final class RankObserver implements Observer {
    final SubscribeRankModel model;

    RankObserver(SubscribeRankModel model) {
        this.model = model;
    }

    @Override
    public final void onSuccess(Object result, List args) {
        WemediaList list = (WemediaList) result;
        if (list != null && list.items != null && !list.items.isEmpty()) {
            model.items.clear();
            model.items.addAll(list.items);
            model.dao.clearAsync();
            model.dao.insertListAsync(new ArrayList(list.items));
            model.dispatchNotify(null);
        }
    }

    @Override
    public final void onError(ErrorResponse error, List args) {
    }
}
