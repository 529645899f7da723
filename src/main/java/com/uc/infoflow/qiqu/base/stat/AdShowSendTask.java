/*
 * Records ad impressions for a batch of ad items. For each item it builds tracking URL items,
 * bumps that id's show count in the owner's shared adRecords map and reports a WA stat. It then
 * hands all URL items to the owner's sendStat with adCallback in one call. loadConfig runs first
 * so maxShowCount is current before any count is checked.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

final class AdShowSendTask implements Runnable {
	final List items;
	final InfoFlowAdStat owner;

	AdShowSendTask(InfoFlowAdStat infoFlowAdStat, List list) {
		this.owner = infoFlowAdStat;
		this.items = list;
	}

	@Override
	public final void run() {
		this.owner.loadConfig();
		List urlItems = new ArrayList();
		long currentTimeMillis = System.currentTimeMillis();
		for (InfoFlowAdStat.AdItem adItem : (List<InfoFlowAdStat.AdItem>) this.items) {
			int showCount = 0;
			if (this.owner.adRecords.containsKey(adItem.id)) {
				showCount = ((Integer) this.owner.adRecords.get(adItem.id)).intValue();
				// An item is skipped only once its stored count exceeds maxShowCount, so with a
				// limit of 3 it is still sent at count 3 and skipped from 4.
				if (showCount > this.owner.maxShowCount) {
					continue;
				}
			}
			if (!StringUtils.isEmpty(adItem.link)) {
				// The time value is bumped before each URL item, so every item in the batch gets a
				// different, increasing time.
				currentTimeMillis++;
				urlItems.add(InfoFlowAdStat.createUrlItem(adItem, currentTimeMillis, false, 0, false));
			}
			if (adItem.articleExtra != null) {
				for (String showUrl : (List<String>) adItem.articleExtra.showAdUrls) {
					if (!StringUtils.isEmpty(showUrl)) {
						currentTimeMillis++;
						// This overwrites the item's link with each show URL in turn, so after the
						// loop link holds the last non-empty show URL.
						adItem.link = showUrl;
						urlItems.add(InfoFlowAdStat.createUrlItem(adItem, currentTimeMillis, false, 1, false));
					}
				}
			}
			// The count rises even when the item produced no URL items.
			this.owner.adRecords.put(adItem.id, Integer.valueOf(showCount + 1));
			String industry1 = "";
			String industry2 = "";
			String adSource = "";
			if (!(adItem.articleExtra == null || adItem.articleExtra.adDetail == null)) {
				industry1 = adItem.articleExtra.adDetail.industry1Description;
				industry2 = adItem.articleExtra.adDetail.industry2Description;
				adSource = adItem.articleExtra.adDetail.adSourceDescription;
			}
			WaStatTracker.getInstance();
			WaStatTracker.reportAdStat(1, URLUtil.getHostFromUrl(adItem.url), adItem.id, adItem.sourceType, false, industry1, industry2, adSource);
			Log.d("InfoFlowCommercialAdStat", "sendAdShow Count Runnable, mAdUrl:" + adItem);
		}
		this.owner.sendStat(urlItems, this.owner.adCallback);
	}
}
