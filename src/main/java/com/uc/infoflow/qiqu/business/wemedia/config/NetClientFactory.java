/*
 * Builds a fresh NetClient for each request with fixed defaults: a Content-Encoding header, the
 * WEMEDIA metrics tag, a JSON content type, gzip accept encoding, and timeouts picked from the
 * network type at creation time.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.application.infoflow.model.util.NetworkUtil;
import com.uc.framework.netapiwrapper.IClient;
import com.uc.framework.netapiwrapper.IClientFactory;
import com.uc.framework.netapiwrapper.INetListener;

final class NetClientFactory implements IClientFactory {
	final WeMediaRequestBuilder api;

	NetClientFactory(WeMediaRequestBuilder api) {
		this.api = api;
	}

	@Override
	public final IClient createClient(INetListener listener) {
		NetClient client = new NetClient(listener);
		client.addHeader("Content-Encoding", "gzip,m9");
		client.setMetricsTAG("WEMEDIA");
		
		// On Wi-Fi both timeouts are 10000; on any other connection both are 15000.
		if (NetworkUtil.isWifi()) {
			// WiFi网络
			client.setConnectionTimeout(10000);
			client.setSocketTimeout(10000);
		} else {
			// 流量网络
			client.setConnectionTimeout(15000);
			client.setSocketTimeout(15000);
		}
		
		client.setContentType("application/json");
		client.setAcceptEncoding("gzip");
		return client;
	}
}
