/*
 * Copies a push message's id and notification fields into a push-record entry stamped with the
 * current time. It inserts that entry into the push-record database, then trims once there are
 * more than 50 rows. As a Runnable, it can run off the caller's thread.
 */
package com.uc.base.push.business;

import com.uc.base.push.PushMessage;
import com.uc.infoflow.qiqu.business.pushrecord.model.PushMessageModel;

import java.util.ArrayList;
import java.util.List;

final class PushMessageSaveTask implements Runnable {
    final PushMessage pushData;

    PushMessageSaveTask(PushMessage pushMessage) {
        this.pushData = pushMessage;
    }

    @Override
    public final void run() {
        com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage record = new com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage();
        record.msgId = this.pushData.msgId;
        record.url = (String) this.pushData.notificationData.get("url");
        record.title = (String) this.pushData.notificationData.get("title");
        record.content = (String) this.pushData.notificationData.get("text");
        record.time = System.currentTimeMillis();
        record.iconUrl = (String) this.pushData.notificationData.get("icon");
        save(record);
    }

    private static void save(com.uc.infoflow.qiqu.business.pushrecord.model.PushMessage record) {
        PushMessageModel.Holder.getInstance().database.insert(record);
        List records = PushMessageModel.Holder.getInstance().database.queryAll();
        // Once queryAll returns more than 50 rows, entries at positions 50 and later, collected
        // from the last back to 50, are passed to saveRecords; e.g. 53 rows yields indexes 52, 51,
        // 50.
        if (records != null && records.size() > 50) {
            List overflow = new ArrayList();
            for (int i = records.size() - 1; i >= 50; i--) {
                overflow.add(records.get(i));
            }
            PushMessageModel.Holder.getInstance().saveRecords(overflow);
        }
    }
}
