package com.uc.base.system.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.uc.base.system.NetworkUtil;
import com.uc.util.base.thread.ThreadManager;

/**
 * Receives connectivity changes: collects a snapshot of the network on the background thread
 * ({@link NetworkInfoCollector}), then publishes it as a network-state notification on the
 * receiving thread ({@link NetworkStateNotifier}).
 */
public final class NetworkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            return;
        }
        NetworkUtil.NetworkSnapshot info = new NetworkUtil.NetworkSnapshot();
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, new NetworkInfoCollector(this, info),
                new NetworkStateNotifier(this, info));
    }
}
