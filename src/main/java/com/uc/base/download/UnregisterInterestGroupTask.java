/*
 * Runs on the ThreadManager thread after DownloadServiceStub.unregisterInterestGroup posts it. It
 * removes the client from its group's RemoteCallbackList and ignores a group that was never
 * registered.
 */
package com.uc.base.download;

import android.os.RemoteCallbackList;

final class UnregisterInterestGroupTask implements Runnable {

    final int group;
    final IDownloadClient    client;
    final DownloadServiceStub     owner;

    UnregisterInterestGroupTask(DownloadServiceStub downloadServiceStub, int group, IDownloadClient client) {
        owner = downloadServiceStub;
        this.group = group;
        this.client = client;
    }

    @Override
    public final void run() {
        // Uses the same boxed Integer key as RegisterInterestGroupTask. The list stays in the map
        // even after its last client leaves.
        RemoteCallbackList  list = (RemoteCallbackList) owner.service.callbacks.get(group);
        if (list != null) {
            list.unregister(client);
        }
    }
}
