/*
 * Runs the download engine on the service side. One instance per process connects the shared
 * DownloadCenter to a listener forwarder, a handler on the main looper, and the binder stub that
 * DownloadService gives to clients. It also subscribes to network-change notifications and pauses
 * or resumes every task in the center when the network changes. The callbacks map is keyed by
 * interest group and changes only through the register and unregister Runnables that the stub
 * posts. Those Runnables reach this object through the stub's service field.
 */
package com.uc.base.download;

import android.content.Context;
import android.os.Handler;

import com.uc.base.NetworkState;
import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.base.download.DownloadCenter;
import com.uc.infoflow.qiqu.base.download.DownloadListener;
import com.uc.util.base.log.Log;

import java.util.HashMap;

final class DownloadManagerService implements INotify {

    /**
     * Maps a boxed interest-group int to the RemoteCallbackList of clients registered for that
     * group. RegisterInterestGroupTask fills it and UnregisterInterestGroupTask removes entries
     * from the stored lists.
     */
    HashMap callbacks;
    Handler mHandler;
    private DownloadListener listener;
    IDownloadService.Stub serviceStub;
    DownloadCenter          taskManager;

    private DownloadManagerService() {
        callbacks = new HashMap();
        // This handler is bound to the main looper, so any message sent to it is handled on the
        // main thread, whatever thread sent it.
        mHandler = new DownloadEventHandler(this, AppContextHolder.getApplicationContext().getMainLooper());
        listener = new DownloadListenerForwarder(this);
        serviceStub = new DownloadServiceStub(this);
        Context context = AppContextHolder.getApplicationContext();
        taskManager = DownloadCenter.getInstance(context);
        // The forwarder becomes the center's listener, so engine events reach this object and can
        // then reach the registered clients.
        taskManager.setListener(listener);
        NotificationCenter.getInstance().register(this, NotificationIds.NETWORK_CHANGED);
    }

    DownloadManagerService(byte b) {
        this();
    }

    public static DownloadManagerService getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final void notify(NotificationEvent notificationevent) {
        if (NotificationIds.NETWORK_CHANGED == notificationevent.id) {
            // Only a switch to Wi-Fi resumes tasks. Any other network state, including mobile
            // data, pauses every task.
            if (((NetworkState) notificationevent.extObj).isWifi) {
                Log.i("DownloadBusiness", "DownloadManagerService: network change to wifi network....");
                taskManager.resumeAllNetWorkAvailable();
            } else {
                Log.i("DownloadBusiness", "DownloadManagerService: network change to other network....");
                taskManager.pauseAllOnNetworkError();
            }
        }
    }

    private static final class InstanceHolder {

        /**
         * Built the first time InstanceHolder is touched. The JVM initialises the holder class
         * once, under its class-initialisation lock, so concurrent getInstance calls all see this
         * single object.
         */
        private static DownloadManagerService instance = new DownloadManagerService((byte) 0);
    }
}
