/*
 * Receives the network result for stored ad stat URLs. Items below ten retries are merged back
 * into InfoFlowAdStat's storage, and items at ten or more are logged and dropped.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.infoflow.qiqu.base.stat.ad.AdUrlItem;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AdStatRetryCallback implements InfoFlowAdStatNetwork.NetworkCallback {
    final InfoFlowAdStat adStat;

    AdStatRetryCallback(InfoFlowAdStat infoFlowAdStat) {
        this.adStat = infoFlowAdStat;
    }

    @Override // com.uc.infoflow.qiqu.base.stat.InfoFlowAdStatNetwork.NetworkCallback
    public final void onFinish(boolean allFailed, List list) {
        Log.d("infoFlowAdStat", "mAdUrl storage, allFailed : " + allFailed + " failedUrlItems :" + (list == null ? 0 : list.size()));
        if (list != null && !list.isEmpty()) {
            ArrayList retryItems = new ArrayList(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AdUrlItem adUrlItem = (AdUrlItem) it.next();
                // The limit is the literal 10, not maxRetryCount: a retryCount of 9 is kept and 10
                // is dropped. If every item is dropped, mergeRetryItems still runs with an empty
                // list and saves the storage.
                if (adUrlItem.retryCount < 10) {
                    retryItems.add(adUrlItem);
                } else {
                    Log.d("infoFlowAdStat", "mAdUrl retry times exceeded  : " + adUrlItem);
                }
            }
            InfoFlowAdStat.mergeRetryItems(this.adStat, retryItems);
        }
    }
}
