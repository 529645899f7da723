package com.uc.infoflow.qiqu.base.stat;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one request item per ad link and per extra show URL, counts shows per ad id, reports each
 * ad to WA, then sends the whole batch in a single request.
 */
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
		List arrayList = new ArrayList();
		long currentTimeMillis = System.currentTimeMillis();
		for (InfoFlowAdStat.AdItem adItem : (List<InfoFlowAdStat.AdItem>) this.items) {
			int i = 0;
			if (this.owner.adRecords.containsKey(adItem.id)) {
				i = ((Integer) this.owner.adRecords.get(adItem.id)).intValue();
				// Once an ad has been shown more than maxShowCount times, it gets no request, no
				// counter bump and no WA report. Counting starts at 0, so an ad is sent
				// maxShowCount + 1 times.
				if (i > this.owner.maxShowCount) {
					continue;
				}
			}
			if (!StringUtils.isEmpty(adItem.link)) {
				// Each item gets its own timestamp, starting 1 ms after now and rising by 1 per
				// item.
				currentTimeMillis++;
				arrayList.add(InfoFlowAdStat.createUrlItem(adItem, currentTimeMillis, false, 0, false));
			}
			if (adItem.articleExtra != null) {
				for (String str : (List<String>) adItem.articleExtra.showAdUrls) {
					if (!StringUtils.isEmpty(str)) {
						currentTimeMillis++;
						// This overwrites the caller's adItem.link, so after the loop it holds the
						// last show URL.
						adItem.link = str;
						arrayList.add(InfoFlowAdStat.createUrlItem(adItem, currentTimeMillis, false, 1, false));
					}
				}
			}
			// The counter rises even when no URL was added for this ad.
			this.owner.adRecords.put(adItem.id, Integer.valueOf(i + 1));
			String str2 = "";
			String str3 = "";
			String str4 = "";
			if (!(adItem.articleExtra == null || adItem.articleExtra.adDetail == null)) {
				str2 = adItem.articleExtra.adDetail.industry1Description;
				str3 = adItem.articleExtra.adDetail.industry2Description;
				str4 = adItem.articleExtra.adDetail.adSourceDescription;
			}
			WaStatTracker.getInstance();
			WaStatTracker.reportAdStat(1, URLUtil.getHostFromUrl(adItem.url), adItem.id, adItem.sourceType, false, str2, str3, str4);
			Log.d("InfoFlowCommercialAdStat", "sendAdShow Count Runnable, mAdUrl:" + adItem);
		}
		this.owner.sendStat(arrayList, this.owner.adCallback);
	}
}
