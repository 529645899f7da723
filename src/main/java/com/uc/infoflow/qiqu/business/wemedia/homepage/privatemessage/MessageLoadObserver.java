/*
 * Handles the reply to PrivateMessageModel.loadMore. It merges the fetched messages into the
 * model's shared list, trims the list to 20, and notifies listeners with a LoadResult. It then
 * replaces this wemedia's stored rows with the kept messages. On error it notifies with zero new
 * items.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.MessageList;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.PrivateMessageTable;

import java.util.ArrayList;
import java.util.List;

final class MessageLoadObserver implements Observer {
    final PrivateMessageModel model;

    MessageLoadObserver(PrivateMessageModel privateMessageModel) {
        this.model = privateMessageModel;
    }

    @Override
    public final void onSuccess(Object obj, List list) {
        MessageList messageList = (MessageList) obj;
        if (messageList == null || messageList.items == null) {
            // A null reply or null items still notifies, with the current size as the count; the
            // last argument falls back to true when the reply itself is null.
            this.model.dispatchNotify(new LoadResult(true, this.model.messages.size(), messageList != null ? messageList.hasItems() : true));
            return;
        }
        // Any count other than 1 drops the held messages first, so the reply replaces the list
        // instead of extending it.
        if (messageList.count != 1) {
            this.model.clear();
        }
        // The size is taken after the optional clear, so the count sent below is the net growth
        // after trimming. For example, 15 held plus 10 merged gives 25, which is trimmed to 20,
        // and 5 is reported.
        int size = this.model.messages.size();
        boolean merged = PrivateMessageModel.mergeMessages(this.model, false, messageList.items);
        // An empty items list makes mergeMessages return false, and then nothing is notified or
        // stored.
        if (merged) {
            // Removal is from the end, so the first 20 messages are kept.
            if (this.model.messages.size() > 20) {
                while (this.model.messages.size() > 20) {
                    this.model.messages.remove(this.model.messages.size() - 1);
                }
            }
            this.model.dispatchNotify(new LoadResult(true, this.model.messages.size() - size, messageList.hasItems() && this.model.messages.size() < 10));
            PrivateMessageModel privateMessageModel = this.model;
            // Deletes every stored row for this wemedia id and then reinserts up to 20 current
            // messages; both calls are asynchronous.
            privateMessageModel.database.deleteRowsAsync(new ColumnDef[]{PrivateMessageTable.wmId}, new String[]{privateMessageModel.wemediaId}, null);
            List<PrivateMessage> arrayList = new ArrayList();
            int min = Math.min(20, privateMessageModel.messages.size());
            for (int i = 0; i < min; i++) {
                arrayList.add(privateMessageModel.messages.get(i));
            }
            privateMessageModel.database.insertListAsync(arrayList);
        }
    }

    @Override
    public final void onError(ErrorResponse errorResponse, List list) {
        // Reports zero new items; the last argument is true while fewer than 10 messages are held.
        this.model.dispatchNotify(new LoadResult(true, 0, this.model.messages.size() < 10));
    }
}
