/*
 * Holds pending ad stat URL items, loaded lazily from DataService storage and cached in urlStore.
 * filterExpiredItems drops items older than three days from the cached list, and pollItems removes
 * up to count items from its head. Both set dirty, and save then schedules the save runnable on
 * ThreadManager after 500 ms.
 */
package com.uc.infoflow.qiqu.base.stat;

import com.uc.browser.DataService;
import com.uc.infoflow.qiqu.base.stat.ad.AdUrlItem;
import com.uc.infoflow.qiqu.base.stat.ad.AdUrlRecords;
import com.uc.util.base.log.Log;
import com.uc.util.base.thread.ThreadManager;

import java.util.ArrayList;
import java.util.Iterator;

public final class AdUrlStore {
	boolean dirty;
	private Runnable saveRunnable = new AdStatSaveTask(this);
	AdUrlRecords urlStore;

	final ArrayList pollItems(int count) {
		ArrayList pollItems = new ArrayList();
		ArrayList filterExpiredItems = filterExpiredItems();
		// Items are removed from the shared cached list, not a copy, so polled items leave the
		// store. A count of 0 or less still yields one item when the list is non-empty.
		while (filterExpiredItems.size() > 0) {
			pollItems.add(filterExpiredItems.remove(0));
			count--;
			if (count <= 0) {
				break;
			}
		}
		if (pollItems.size() > 0) {
			this.dirty = true;
		}
		return pollItems;
	}

	final void save() {
		Log.d("infoFlowAdStat", "save : " + this.dirty);
		if (this.dirty) {
			// Removing the pending runnable first merges quick repeated saves into a single write
			// 500 ms after the last call.
			ThreadManager.removeRunnable(this.saveRunnable);
			ThreadManager.postDelayed(0, this.saveRunnable, 500);
			this.dirty = false;
		}
	}

	final ArrayList getUrlItems() {
		if (this.urlStore != null) {
			return this.urlStore.urlItems;
		}
		// A load that throws or returns null ends in the catch block and starts from an empty
		// AdUrlRecords. Whatever ends up in urlStore is reused by later calls.
		try {
			this.urlStore = (AdUrlRecords) DataService.load("infoflow", "ad_stat_url", AdUrlRecords.class);
			Log.d("infoFlowAdStat", "read url items form storage : " + this.urlStore);
			return this.urlStore.urlItems;
		} catch (Exception e) {
			this.urlStore = new AdUrlRecords();
			return this.urlStore.urlItems;
		}
	}

	final ArrayList filterExpiredItems() {
		ArrayList urlItems = getUrlItems();
		ArrayList arrayList = new ArrayList();
		if (urlItems != null) {
			Iterator it = urlItems.iterator();
			while (it.hasNext()) {
				AdUrlItem adUrlItem = (AdUrlItem) it.next();
				// Age in ms; the limit below is 3 × 86,400,000 = 259,200,000.
				long currentTimeMillis = System.currentTimeMillis() - adUrlItem.createTime;
				// keep items younger than three days
				if (currentTimeMillis < 259200000) {
					arrayList.add(adUrlItem);
				}
			}
			// The cached list is edited in place, and dirty is set only when something was
			// actually removed.
			if (arrayList.isEmpty()) {
				urlItems.clear();
				this.dirty = true;
			} else if (urlItems.size() != arrayList.size()) {
				urlItems.retainAll(arrayList);
				this.dirty = true;
			}
		}
		return urlItems;
	}
}
