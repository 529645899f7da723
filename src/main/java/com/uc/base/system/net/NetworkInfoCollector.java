/*
 * Gathers the current network state into a shared NetworkUtil.NetworkSnapshot by querying
 * NetworkUtil and SystemHelper one field at a time; it only writes the snapshot, and the receiver
 * reference is stored but never read here.
 */
package com.uc.base.system.net;

import com.uc.base.system.NetworkUtil;
import com.uc.base.system.SystemHelper;

final class NetworkInfoCollector implements Runnable {
    final NetworkStateChangeReceiver receiver;
    final NetworkUtil.NetworkSnapshot info;

    NetworkInfoCollector(NetworkStateChangeReceiver receiver, NetworkUtil.NetworkSnapshot info) {
        this.receiver = receiver;
        this.info = info;
    }

    @Override
    public final void run() {
        info.activeNetworkInfo = NetworkUtil.getActiveNetworkInfo();
        info.isConnected = NetworkUtil.isNetworkConnected();
        info.networkType = NetworkUtil.getNetworkType();

        // Called only for its side effect, with the result discarded, before the static
        // operator-name query.
        SystemHelper.getInstance();
        info.operatorName = SystemHelper.getOperatorName();
        info.accessPoint = NetworkUtil.getAccessPoint();
        info.proxyAddress = NetworkUtil.getProxyAddress();
        info.networkClass = NetworkUtil.getNetworkClass();
    }
}
