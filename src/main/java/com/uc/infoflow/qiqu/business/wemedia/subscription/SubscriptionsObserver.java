/*
 * Handles the network response for a subscription page. A response is applied only when it carries
 * items and was requested at the model's current last position. It merges the items into the model
 * and applies them. It refreshes the list when the model held fewer than 25 entries before the
 * merge, or when the merge reported a change. Finally it notifies listeners. Errors are ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ConversationList;
import com.uc.infoflow.qiqu.business.wemedia.grid.ArgUtils;
import com.uc.infoflow.qiqu.business.wemedia.model.NotifyItem;

import java.util.List;

final class SubscriptionsObserver implements Observer {
    final WeMediaSubscriptionModel model;

    SubscriptionsObserver(WeMediaSubscriptionModel model) {
        this.model = model;
    }

    @Override
    public final void onSuccess(Object data, List params) {
        ConversationList list = (ConversationList) data;
        if (list != null && list.items != null) {
            // The request's position comes in as the first param, defaulting to -1. If the model
            // has moved on since then, the stale response is dropped.
            long lastPos = ((Long) ArgUtils.firstOrDefault(params, -1L)).longValue();
            long currentPos = this.model.getLastPos();
            if (lastPos == currentPos) {
                // The size is taken before merging so that the 25-entry test sees the old count.
                // For example, 30 existing entries and no change skip the refresh but still
                // notify.
                int originalSize = this.model.subscriptions.size();
                boolean changed = WeMediaSubscriptionModel.mergeSubscriptions(this.model, list.items);
                WeMediaSubscriptionModel.applySubscriptions(this.model, list.items, true, false);
                if (originalSize < 25 || changed) {
                    WeMediaSubscriptionModel.refreshList(this.model);
                }
                this.model.onListChanged((NotifyItem) null);
                return;
            }
        }
    }

    @Override
    public final void onError(ErrorResponse error, List params) {
    }
}
