/*
 * Runs when a retry batch of ad tracking URLs finishes sending, and decides what to resend next.
 * It reads and changes the shared InfoFlowAdStat state: the stored URL items, the retry quota
 * maxRetryCount, and the network sender. On Wi-Fi it drains the whole store without using quota.
 * On other connections it takes a small batch and charges the quota. When nothing can be sent, the
 * failed items go back through mergeRetryItems.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.system.NetworkUtil;
import com.uc.infoflow.qiqu.base.stat.ad.AdUrlItem;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class AdRetryCallback implements InfoFlowAdStatNetwork.NetworkCallback {
    final InfoFlowAdStat adStat;

    AdRetryCallback(InfoFlowAdStat infoFlowAdStat) {
        this.adStat = infoFlowAdStat;
    }

    @Override
    public final void onFinish(boolean allFailed, List failedItems) {
        boolean consumeQuota;
        ArrayList retryItems;
        Log.d("infoFlowAdStat", "mAdUrl retry, allFailed : " + allFailed + " failedUrlItems :" + failedItems);
        // If the whole batch failed, nothing new is sent now, and the failed items are merged back
        // for a later attempt.
        if (allFailed) {
            InfoFlowAdStat.mergeRetryItems(this.adStat, failedItems);
            return;
        }
        if (NetworkUtil.isWifi()) {
            AdUrlStore adUrlStore = this.adStat.storage;
            ArrayList urlItems = adUrlStore.getUrlItems();
            ArrayList allItems = new ArrayList(urlItems.size());
            allItems.addAll(urlItems);
            // Clearing the store and setting dirty means the following save() writes the emptied
            // list, so the items now only exist in allItems.
            if (adUrlStore.getUrlItems().size() > 0) {
                adUrlStore.getUrlItems().clear();
                adUrlStore.dirty = true;
            }
            consumeQuota = false;
            retryItems = allItems;
        } else if (NetworkUtil.isNetworkConnected()) {
            // The batch is polled only while quota remains. With no quota, takenItems stays null
            // and the flow falls through to mergeRetryItems below.
            ArrayList takenItems = this.adStat.maxRetryCount > 0 ? this.adStat.storage.pollItems(5) : null;
            if (this.adStat.maxRetryCount <= 0) {
                WaStatTracker.getInstance();
                WaStatTracker.reportException("exception_ad_retry", String.valueOf(this.adStat.storage.getUrlItems().size()), null);
                consumeQuota = false;
                retryItems = takenItems;
            } else {
                consumeQuota = true;
                retryItems = takenItems;
            }
        } else {
            consumeQuota = false;
            retryItems = null;
        }
        if (retryItems != null) {
            this.adStat.storage.save();
            if (failedItems != null) {
                // Failed items ride along with the new batch, and every item in the combined list
                // gets one more retry count. Items are counted only when failedItems is non-null.
                retryItems.addAll(failedItems);
                Iterator it = retryItems.iterator();
                while (it.hasNext()) {
                    AdUrlItem adUrlItem = (AdUrlItem) it.next();
                    adUrlItem.retryCount++;
                }
            }
            if (retryItems.size() > 0) {
                if (consumeQuota) {
                    // Worked example: with quota 12, five polled items and two failed ones, seven
                    // are sent and the quota drops to 5. With quota 3 it would drop to -4, which
                    // blocks further polling.
                    this.adStat.maxRetryCount -= retryItems.size();
                }
                this.adStat.network.send(retryItems, this.adStat.retryCallback);
                return;
            }
            return;
        }
        InfoFlowAdStat.mergeRetryItems(this.adStat, failedItems);
    }
}
