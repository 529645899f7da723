/*
 * Handles the network reply for an older-history page. It merges the returned items into the
 * model's messages, then notifies listeners with a LoadResult.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.MessageList;

import java.util.List;

final class LoadHistoryObserver implements Observer {
    final PrivateMessageModel owner;

    LoadHistoryObserver(PrivateMessageModel provider) {
        owner = provider;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        MessageList response = (MessageList) result;
        if (response != null && response.items != null) {
            // The size is taken before the merge, so addedCount is the net growth. For example, 20
            // messages before and 30 after gives 10.
            int oldSize = owner.messages.size();
            PrivateMessageModel.mergeMessages(owner, true, response.items);
            owner.dispatchNotify(new LoadResult(false, owner.messages.size() - oldSize, response.hasMore()));
        } else {
            // A null response or item list reports nothing added and no more pages.
            owner.dispatchNotify(new LoadResult(false, 0, false));
        }

    }

    @Override
    public final void onError(ErrorResponse response, List list) {
        // On error, hasMore stays true only while fewer than 10 messages are held. With 4 messages
        // it is true, and with 12 it is false.
        owner.dispatchNotify(new LoadResult(false, 0, owner.messages.size() < 10));
    }
}
