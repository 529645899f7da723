/*
 * Reports the number of subscribed media conversations as a "wemedia" status event, minus one
 * system account. It receives the list from a DAO query callback.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.framework.database.DaoObserver;
import com.uc.infoflow.qiqu.business.wemedia.bean.Conversation;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.wa.base.wa.WaEntry;

import java.util.Iterator;
import java.util.List;

public final class SubscriptionCountObserver implements DaoObserver {
    final WeMediaSubscriptionModel model;

    public SubscriptionCountObserver(WeMediaSubscriptionModel weMediaSubscriptionModel) {
        this.model = weMediaSubscriptionModel;
    }

    @Override
    public final void onResult(Object obj) {
        List list = (List) obj;
        // A null result counts as 0. Example: five conversations, two of them system accounts,
        // gives num 4, because only the first system account found is subtracted.
        int size = list != null ? list.size() : 0;
        // 只扣除第一个系统账号
        if (list != null) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (WeMediaSubscriptionModel.isSystemAccount((Conversation) it.next())) {
                    size--;
                    break;
                }
            }
        }
        WaEntry.recordStat("status",
                new com.wa.base.wa.WaStatBuilder().put("ev_ct", "bu_st").put("ev_ac", "wemedia").put("num", String.valueOf(size)).markEvent(),
                new String[0]);
    }
}
