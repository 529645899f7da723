/*
 * Handles the WemediaList response of a request made for SubscribeRankModel. On success it stores
 * today's date as yyyy-MM-dd under a fixed DeviceStore key, replaces the owner's items and cached
 * dao rows with the response, and notifies with a null item. On error it only notifies with an
 * ErrorNotifyItem, leaving items and cache as they were.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.base.system.SystemUtil;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.WemediaList;
import com.uc.model.DeviceStore;

import java.util.Date;
import java.util.List;

final class SubscribeRequestCallback implements Observer {
    final SubscribeRankModel owner;

    SubscribeRequestCallback(SubscribeRankModel subscribeRankModel) {
        this.owner = subscribeRankModel;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        WemediaList wemediaList = (WemediaList) obj;
        DeviceStore.setStringValue("1F24DE8AD7279A5FEE0779C2DA846F3E", SystemUtil.getSimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
        this.owner.items = wemediaList.items;
        // Items are set before the cache is rewritten and before observers are told, so observers
        // read the new list.
        this.owner.dao.clear();
        this.owner.dao.insertAll(this.owner.items);
        this.owner.dispatchNotify(null);
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        this.owner.dispatchNotify(new ErrorNotifyItem(errorResponse));
    }
}
