/*
 * Finishes a sync after the model step run for SDK status 101 reports back. On success it reloads
 * the list, shows state 0, stores the current time under a DeviceStore key and reports "0". On
 * failure it shows state 2 and reports "1". Both reports carry the SDK error code and the time
 * elapsed since syncStartTime.
 */
package com.uc.infoflow.qiqu.business.favorite;

import com.uc.infoflow.qiqu.business.favorite.cloudsync.SyncStatistics;
import com.uc.infoflow.qiqu.business.favorite.model.FavoriteProviderCallBack;
import com.uc.model.DeviceStore;

final class SyncResultCallback implements FavoriteProviderCallBack.IResultCallback {
	final FavoriteWindow host;
	final int errorCode;
	SyncResultCallback(FavoriteWindow host, int errorCode) {
		this.host = host;
		this.errorCode = errorCode;
	}

	@Override
	public void onResult(boolean success, Object result) {
		if (success) {
			this.host.loadFavorites();
			this.host.notifySyncStatus(0);
			DeviceStore.setLongValue("57e4810c73aaa42f", System.currentTimeMillis());
			SyncStatistics.report("0", this.host.autoSyncTriggered ? "2" : "0", String.valueOf(this.errorCode), System.currentTimeMillis() - this.host.syncStartTime);
		} else {
			this.host.notifySyncStatus(2);
			SyncStatistics.report("1", this.host.autoSyncTriggered ? "2" : "0", String.valueOf(this.errorCode), System.currentTimeMillis() - this.host.syncStartTime);
		}
	}
}
