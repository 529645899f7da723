/*
 * Finishes CloudSyncManager.loadSdk: only a successful load of the module named "sync" creates and
 * initializes the SDK and schedules the ticket refresh. The loading flag is cleared after both
 * success and failure, so a later loadSdk can try again.
 */
package com.uc.base.cloudsync;

import com.uc.framework.aerie.DexLoader;

final class ModuleLoadListener implements DexLoader.Listener {
    final CloudSyncManager owner;

    ModuleLoadListener(CloudSyncManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoaded(boolean success, String moduleName) {
        if (success && "sync".equals(moduleName)) {
            owner.sdk = CloudSyncManager.createSdk();
            if (owner.sdk != null) {
                owner.sdk.init(CloudSyncManager.buildConfiguration(owner));
                CloudSyncManager.postTicketRefresh(owner);
            }
        }
        CloudSyncManager.resetLoading(owner);
    }
}
