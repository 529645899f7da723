/*
 * Scans a ListView for the ad items currently visible and hands that list to InfoFlowAdStat as its
 * current ad set.
 */
package com.uc.infoflow.qiqu.base.stat;

import android.widget.ListView;

import java.util.List;

final class ListViewScanTask implements Runnable {
    final InfoFlowAdStat adStat;
    final ListView listView;

    ListViewScanTask(InfoFlowAdStat infoFlowAdStat, ListView listView) {
        this.adStat = infoFlowAdStat;
        this.listView = listView;
    }

    @Override
    public final void run() {
        List items = InfoFlowAdStat.collectVisibleAds(this.listView);
        this.adStat.setCurrentAds(items);
    }
}
