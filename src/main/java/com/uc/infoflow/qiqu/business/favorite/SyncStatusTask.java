/*
 * Carries a sync state to the UI thread for FavoriteWindow.notifySyncStatus, and drops it if no
 * menu window exists yet.
 */
package com.uc.infoflow.qiqu.business.favorite;

final class SyncStatusTask implements Runnable {
	final FavoriteWindow host;
	final int state;
	SyncStatusTask(FavoriteWindow host, int state) {
		this.host = host;
		this.state = state;
	}

	@Override
	public void run() {
		if (this.host.menu != null) {
			this.host.menu.updateSyncState(this.state);
		}
	}
}
