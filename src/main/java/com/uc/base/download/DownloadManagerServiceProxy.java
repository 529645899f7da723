/*
 * Client-side entry point to the download service. init binds DownloadService once, and later
 * calls go through the IDownloadService binder held in service. registerClient and submitTask wrap
 * their work as Runnables that run at once when service is set, or wait in pendingTasks while it
 * is null. getAllTasks does not queue and answers null until a binding exists.
 */
package com.uc.base.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.uc.infoflow.qiqu.base.download.DownloadTaskInfo;
import com.uc.util.base.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class DownloadManagerServiceProxy {

    /**
     * Marked volatile so a value written on one thread is visible to init calls on other threads.
     */
    private volatile boolean initialized;
    private ServiceConnection      connection;
    IDownloadService    service;
    /**
     * Holds Runnables deferred by runOrQueue while service is null, in the order they were
     * submitted.
     */
    List   pendingTasks;

    private DownloadManagerServiceProxy() {
        pendingTasks = new ArrayList();
        connection = new DownloadServiceConnection(this);
    }

    DownloadManagerServiceProxy(byte b) {
        this();
    }

    public final void init(Context context) {
        if (!initialized) {
            // The flag is set before binding is attempted, so any later init call returns at once.
            initialized = true;
            Intent intent = new Intent(context, DownloadService.class);
            intent.setPackage(context.getPackageName());
            try {
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // already running. setPackage limits the intent to this app's own package.
                context.bindService(intent, connection, 1);
            } catch (Exception e) {}
        }
    }

    public final void registerClient(int group, IDownloadClient.Stub client) {
        if (client != null) {
            runOrQueue(new ServiceRegisterTask(this, group, client));
        }
    }

    public final DownloadTaskInfo[] getAllTasks() {
        if (service != null) {
            try {
                // Asks only for tasks whose source field equals 10. The caller gets null when no
                // task matches, when service is still null, or when the remote call throws.
                return service.getAllDownloadTask(10);
            } catch (RemoteException remoteexception) {
                logError(remoteexception);
            }
        }
        return null;
    }

    public final void submitTask(DownloadTaskInfo info) {
        runOrQueue(new ServiceSubmitTask(this, info));
    }

    // Runs at once when the service is bound, otherwise keeps the task until it is.
    private void runOrQueue(Runnable runnable) {
        if (service != null) {
            runnable.run();
        } else {
            // Queued Runnables must check service again when they finally run, as
            // ServiceRegisterTask does.
            pendingTasks.add(runnable);
        }
    }

    static void logError(Exception e) {
        StringBuilder buf = new StringBuilder();
        buf.append("DownloadManagerServiceProxy: ").append(e.getMessage());
        Log.e("DownloadBusiness", buf.toString());
    }

    public static DownloadManagerServiceProxy getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {

        private static DownloadManagerServiceProxy instance = new DownloadManagerServiceProxy((byte) 0);

        public static DownloadManagerServiceProxy getInstance() {
            return instance;
        }
    }
}
