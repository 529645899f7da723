/*
 * Database callback that loads stored entries into the model's cachedList.
 */
package com.uc.infoflow.qiqu.business.audios.model;

import com.uc.framework.database.DaoObserver;

import java.util.List;

public final class SubscribeDbObserver implements DaoObserver {
    final AudioSubscribeModel owner;

    public SubscribeDbObserver(AudioSubscribeModel subscribeModel) {
        owner = subscribeModel;
    }

    @Override
    public final void onResult(Object result) {
        List list = (List) result;
        // A null or empty result keeps the previous cachedList instead of clearing it.
        if (list != null && !list.isEmpty()) {
            owner.cachedList = list;
        }
    }
}
