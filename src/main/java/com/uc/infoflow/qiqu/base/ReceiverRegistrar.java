/*
 * Registers broadcast receivers on the held context for system download events, connectivity
 * changes, screen off and unlock, and battery changes. Download, network and screen receiver
 * objects are kept in fields and reused across calls to registerReceivers. The download receiver
 * is created only when system downloads are available and only once per instance. Network, screen
 * and battery receivers are registered again on every call.
 */
package com.uc.infoflow.qiqu.base;

import android.content.Context;
import android.content.IntentFilter;

import com.uc.base.system.ScreenStateChangeReceiver;
import com.uc.base.system.net.NetworkStateChangeReceiver;
import com.uc.base.util.assistant.ExceptionHandler;
import com.uc.infoflow.qiqu.base.download.business.InfoFlowDownloader;

public final class ReceiverRegistrar {

    private NetworkStateChangeReceiver networkReceiver;
    private InfoFlowDownloader.DownLoadCompleteReceiver downloadReceiver;
    private final Context mContext;
    private ScreenStateChangeReceiver screenReceiver;
    private com.uc.base.system.receivers.BatteryMonitor batteryReceiver = null;
    public ReceiverRegistrar(Context context) {
        mContext = context;
    }

    public final void registerReceivers() {
        // Once downloadReceiver is set, later calls skip both creating and registering it.
        if (com.uc.util.SystemDownloadUtil.isAvailable(mContext) && downloadReceiver == null) {
            IntentFilter downloadFilter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            downloadFilter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");

            // An inner-class receiver bound to the downloader singleton.
            InfoFlowDownloader.DownLoadCompleteReceiver receiver = InfoFlowDownloader.getInstance().new DownLoadCompleteReceiver();
            downloadReceiver = receiver;
            mContext.registerReceiver(receiver, downloadFilter);
        }
        // The receiver object is reused, but registerReceiver is called again with a new filter on
        // every call.
        if (networkReceiver == null) {
            networkReceiver = new NetworkStateChangeReceiver();
        }
        IntentFilter networkFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(networkReceiver, networkFilter);
        if (screenReceiver == null) {
            screenReceiver = new ScreenStateChangeReceiver();
        }
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction("android.intent.action.SCREEN_OFF");
        screenFilter.addAction("android.intent.action.USER_PRESENT");
        mContext.registerReceiver(screenReceiver, screenFilter);
        // A new BatteryMonitor replaces the field on each call; it is registered through the
        // monitor's own context and receiver, and any exception goes to ExceptionHandler instead
        // of propagating.
        batteryReceiver = new com.uc.base.system.receivers.BatteryMonitor(mContext);
        com.uc.base.system.receivers.BatteryMonitor batteryReceiver = this.batteryReceiver;
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction("android.intent.action.BATTERY_CHANGED");
        try {
            batteryReceiver.mContext.registerReceiver(batteryReceiver.receiver, batteryFilter);
        } catch (Exception e) {
            ExceptionHandler.processFatalException(e);
        }
    }

}
