package com.uc.base.system.net;

import com.uc.base.NetworkState;
import com.uc.base.system.NetworkUtil;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;

final class NetworkStateNotifier implements Runnable {
    final NetworkStateChangeReceiver receiver;
    final NetworkUtil.NetworkSnapshot info;

    NetworkStateNotifier(NetworkStateChangeReceiver receiver, NetworkUtil.NetworkSnapshot info) {
        this.receiver = receiver;
        this.info = info;
    }

    @Override
    public final void run() {
        NetworkUtil.setSnapshot(info);

        boolean isConnected = NetworkUtil.isNetworkConnected();
        // The Wi-Fi flag needs both conditions: connected with type 2 gives NetworkState(true,
        // true), and connected with any other type gives (false, true).
        boolean isWifiConnected = isConnected && (NetworkUtil.getNetworkType() == 2);

        NotificationEvent noti = new NotificationEvent(NotificationIds.NETWORK_STATE_CHANGE, new NetworkState(isWifiConnected, isConnected));
        NotificationCenter.getInstance().notify(noti);

        NetworkUtil.setSnapshot(null);
    }
}
