/*
 * Persists the ad URL store through DataService under the "infoflow" and "ad_stat_url" keys,
 * logging the item count first.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.browser.DataService;
import com.uc.util.base.log.Log;

final class AdStatSaveTask implements Runnable {
    final AdUrlStore store;

    AdStatSaveTask(AdUrlStore adUrlStore) {
        this.store = adUrlStore;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdUrlStore adUrlStore = this.store;
        // The null check only guards the log line; save runs even when urlStore is null.
        if (adUrlStore.urlStore != null) {
            Log.d("infoFlowAdStat", "save to storage: " + adUrlStore.urlStore.urlItems.size());
        }
        DataService.save("infoflow", "ad_stat_url", adUrlStore.urlStore);
    }
}
