/*
 * Handles the server reply to sending one private message. The sent PrivateMessage arrives as the
 * first list element. The stored row and the in-memory message are both moved to status 0 on
 * success or 2 on failure. Listeners are then notified and a send statistic is reported.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import com.uc.framework.database.ColumnDef;
import com.uc.framework.netapiwrapper.ErrorResponse;
import com.uc.framework.netapiwrapper.Observer;
import com.uc.infoflow.qiqu.business.wemedia.bean.PrivateMessage;
import com.uc.infoflow.qiqu.business.wemedia.bean.response.UserRef;
import com.uc.infoflow.qiqu.business.wemedia.bean.store.PrivateMessageTable;
import com.uc.infoflow.qiqu.business.wemedia.stats.Stats;

import java.util.List;

final class SendMessageObserver implements Observer {
    final PrivateMessageModel owner;

    SendMessageObserver(PrivateMessageModel provider) {
        owner = provider;
    }

    @Override
    public final void onSuccess(Object result, List list) {
        UserRef response = (UserRef) result;
        // Nothing happens when the reply or the message list is null or empty, so the message
        // keeps its earlier status.
        if (response != null && list != null && list.size() != 0) {
            PrivateMessage message = (PrivateMessage) list.get(0);
            // The row is looked up by sender and the message's current local id. The update must
            // run before message.id is overwritten below, or the lookup would use the server id
            // instead.
            owner.database.updateAsync(new ColumnDef[]{PrivateMessageTable.id, PrivateMessageTable.status}, new String[]{response.id, "0"}, message.sender, message.id);
            message.id = response.id;
            message.status = 0;
            // A null payload just tells listeners that the message list changed.
            owner.dispatchNotify(null);
            Stats.Holder.getInstance();
            Stats.reportHomePrivate(owner.wemediaSource, "private_send_success");
        }

    }

    @Override
    public final void onError(ErrorResponse response, List list) {
        // On failure only the status column changes. The message keeps its local id.
        if (list != null && list.size() != 0) {
            PrivateMessage message = (PrivateMessage) list.get(0);
            owner.database.updateAsync(new ColumnDef[]{PrivateMessageTable.status}, new String[]{"2"}, message.sender, message.id);
            message.status = 2;
            owner.dispatchNotify(null);
            Stats.Holder.getInstance();
            Stats.reportHomePrivate(owner.wemediaSource, "private_send_fail");
        }

    }
}
