/*
 * Handles the response to a request for the newest subscriptions. Only a non-null list whose
 * request argument equals the model's current first pos is merged in; a response that does not
 * match is ignored. A matching response is placed at the front of the held list, and the held list
 * is cut to 25 entries. The table is then rewritten with those entries, and onListChanged re-sorts
 * the list and notifies listeners. Errors are ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.subscription;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.ConversationList;
import com.uc.infoflow.qiqu.business.wemedia.grid.ArgUtils;

import java.util.ArrayList;
import java.util.List;

final class SubscriberListObserver implements Observer {

    final WeMediaSubscriptionModel model;

    SubscriberListObserver(WeMediaSubscriptionModel model) {
        this.model = model;
    }

    @Override
    public final void onError(ErrorResponse error, List extra) {
    }

    @Override
    public final void onSuccess(Object result, List extra) {
        ConversationList list = (ConversationList) result;
        // The argument comes from extra, with -1 as fallback. An empty held list also reports -1
        // from getFirstPos, so with an empty list a response that carries no argument still
        // matches.
        if (list != null && ((Long) ArgUtils.firstOrDefault(extra, -1L)) == model.getFirstPos()) {
            // Any count other than 1 empties the held list before the merge, without touching the
            // table or notifying, because both follow below.
            if (list.count == 1) {
                // drop the local copies of entries the server sent again
                if (list.items != null && !list.items.isEmpty()) {
                    for (Conversation item : (List<Conversation>) list.items) {
                        model.removeById(item.wmId);
                    }
                }
            } else {
                model.reset(false, false);
            }
            if (list.items != null) {
                if (model.subscriptions != null) {
                    model.subscriptions.addAll(0, list.items);
                }
            }
            // keep only the first 25 entries
            while (model.subscriptions.size() > 25) {
                model.subscriptions.remove(model.subscriptions.size() - 1);
            }
            // The clear is called before the insert, so the table is rewritten with the same
            // entries the list now holds. It is not appended to.
            model.dbTable.clearAsync();
            List conversationList = new ArrayList();
            int count = Math.min(25, model.subscriptions.size());
            for (int i = 0; i < count; i++) {
                conversationList.add(model.subscriptions.get(i));
            }
            model.dbTable.insertListAsync(conversationList);
            model.onListChanged(null);
        }
    }
}
