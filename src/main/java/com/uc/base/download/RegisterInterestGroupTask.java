/*
 * Runs on the ThreadManager thread after DownloadServiceStub.registerInterestGroup posts it. It
 * adds the client to the RemoteCallbackList for its group, creating that list the first time the
 * group is seen.
 */
package com.uc.base.download;

import android.os.RemoteCallbackList;

final class RegisterInterestGroupTask implements Runnable {

    final int group;
    final IDownloadClient    client;
    final DownloadServiceStub     owner;

    RegisterInterestGroupTask(DownloadServiceStub downloadServiceStub, int group1, IDownloadClient client1) {
        owner = downloadServiceStub;
        group = group1;
        client = client1;
    }

    @Override
    public final void run() {
        // The int group is boxed to an Integer key, so this lookup matches the key used by put
        // below and by the unregister task.
        android.os.RemoteCallbackList    list = (android.os.RemoteCallbackList) owner.service.callbacks.get(this.group);
        if (list == null) {
            list = new RemoteCallbackList();
        }
        // RemoteCallbackList keys clients by their binder, so registering the same client twice
        // still leaves one entry for it.
        list.register(this.client);
        owner.service.callbacks.put(this.group, list);
    }
}
