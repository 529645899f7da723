/*
 * Creates the network client for each AudioBaseRequest. The client is a NetClient wrapping the
 * framework listener, tagged WEMEDIA for metrics, sending a JSON content type, with timeouts
 * chosen by network speed.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.base.system.NetworkUtil;
import com.uc.framework.netapiwrapper.IClient;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.INetListener;
import com.uc.infoflow.qiqu.business.wemedia.config.NetClient;

final class WemediaClientFactory implements IClientFactory {
    final AudioBaseRequest owner;

    WemediaClientFactory(AudioBaseRequest wemediaRequest) {
        owner = wemediaRequest;
    }

    @Override
    public final IClient createClient(INetListener iNetListener) {
        IClient clientInstance = new NetClient(iNetListener);
        clientInstance.setMetricsTAG("WEMEDIA");
        // shorter timeouts when this check holds
        if (NetworkUtil.isFastNetwork()) {
            // Connection and socket timeouts always get the same value: 10000 on a fast network,
            // 15000 otherwise.
            clientInstance.setConnectionTimeout(10000);
            clientInstance.setSocketTimeout(10000);
        } else {
            clientInstance.setConnectionTimeout(15000);
            clientInstance.setSocketTimeout(15000);
        }
        // The content type is set on every client, including those used for bodiless GET requests.
        clientInstance.setContentType("application/json");
        return clientInstance;
    }
}
