/*
 * Keeps one binding to the push handler service and sends callback registrations through it. When
 * the remote messenger is present, a call goes straight to it. Otherwise the service is bound and
 * the request waits in a queue. onServiceConnected stores the messenger and replays that queue,
 * and onServiceDisconnected clears it so that later calls bind again and queue.
 */
package com.uc.base.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.uc.base.push.dispatcher.IPushMessenger;
import com.uc.base.push.dispatcher.IPushMessengerCallback;
import com.uc.base.system.context.AppContextHolder;

import java.util.ArrayList;
import java.util.Iterator;

public final class PushServiceConnection implements ServiceConnection {
    /**
     * Set only by onServiceConnected and cleared on disconnect. Null means requests must be
     * queued.
     */
    private IPushMessenger messenger = null;
    /**
     * Holds CallbackRequest entries and is also the lock for every read or change of the queue.
     */
    private ArrayList pendingRequests = new ArrayList();

    private PushServiceConnection() {
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.messenger = null;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.messenger = IPushMessenger.Stub.asInterface(iBinder);
        // The replay runs after the messenger is stored, so replayed registrations reach the
        // service directly.
        flushPendingRequests();
    }

    public static PushServiceConnection getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Replays the queued requests (a copy, since a replay may queue again) under the queue lock,
     * then removes the replayed entries from the queue. Action 1 registers
     * a callback and action 2 unregisters one; anything else or a null entry is skipped.
     */
    private void flushPendingRequests() {
        synchronized (this.pendingRequests) {
            ArrayList replayed = new ArrayList(this.pendingRequests);
            Iterator it = replayed.iterator();
            while (it.hasNext()) {
                CallbackRequest callbackRequest = (CallbackRequest) it.next();
                if (callbackRequest != null) {
                    if (callbackRequest.action == 1) {
                        // registerCallback queues again if the messenger has gone away in the
                        // meantime. Java monitors are re-entrant, so its nested enqueue does not
                        // block on the lock this thread already holds.
                        registerCallback((IPushMessengerCallback) callbackRequest.callbackArgs[0]);
                    } else if (callbackRequest.action == 2) {
                        IPushMessengerCallback iPushMessengerCallback = (IPushMessengerCallback) callbackRequest.callbackArgs[0];
                        if (iPushMessengerCallback != null) {
                            if (this.messenger != null) {
                                try {
                                    this.messenger.unregisterCallback(iPushMessengerCallback);
                                } catch (RemoteException e) {
                                }
                            } else {
                                bindPushService();
                                // This re-queue happens while a copy of the queue is being walked
                                // and the lock is held. Only the replayed entries are removed at
                                // the end, so the request re-added here stays queued.
                                enqueueRequest(new CallbackRequest(2, iPushMessengerCallback));
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
            // CallbackRequest does not override equals, so removeAll matches by identity. A new
            // request carrying the same values is not removed.
            this.pendingRequests.removeAll(replayed);
        }
    }

    private void bindPushService() {
        Context applicationContext = AppContextHolder.getApplicationContext();
        Intent intent = new Intent();
        // Targets the service by class name inside this app's own package.
        intent.setClassName(applicationContext, "com.uc.base.push.dispatcher.PushHandlerService");
        intent.setPackage(applicationContext.getPackageName());
        if (Build.VERSION.SDK_INT >= 12) {
            // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which exists from API 12, hence the
            // version check.
            intent.addFlags(32);
        }
        // Flag 1 is Context.BIND_AUTO_CREATE. The connection arrives later through
        // onServiceConnected on this object, and each call binds again.
        applicationContext.bindService(intent, this, 1);
    }

    private void enqueueRequest(CallbackRequest callbackRequest) {
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(callbackRequest);
        }
        // Covers a connection that arrived between the caller's null check and the add. Without
        // this flush, the request would wait until the next connect.
        if (this.messenger != null) {
            flushPendingRequests();
        }
    }

    /**
     * Ignores null callbacks. A RemoteException from the service is swallowed, and the request is
     * not queued again.
     */
    public final void registerCallback(IPushMessengerCallback iPushMessengerCallback) {
        if (iPushMessengerCallback != null) {
            if (this.messenger != null) {
                try {
                    this.messenger.registerCallback(iPushMessengerCallback);
                } catch (RemoteException e) {
                }
                return;
            }
            bindPushService();
            // Every call made while disconnected both binds and queues, so several early
            // registrations each start a bind.
            enqueueRequest(new CallbackRequest(1, iPushMessengerCallback));
        }
    }

    /**
     * Action 1 means register and action 2 means unregister. Only callbackArgs[0] is read, and it
     * is cast to the callback.
     */
    static final class CallbackRequest {
        int action;
        Object[] callbackArgs;

        CallbackRequest(int action, Object... callbackArgs) {
            this.action = action;
            this.callbackArgs = callbackArgs;
        }
    }

    /**
     * Built on the first getInstance call through class initialization, which the JVM runs once.
     */
    private static final class InstanceHolder {
        private static PushServiceConnection instance = new PushServiceConnection();
    }
}
