/*
 * A HashMap that holds one status string from a CD response, built by
 * CdPreloadListener.onReceiveValue and passed to the stats call.
 */
package com.uc.webview.export.internal.cloud;

import java.util.HashMap;

final class StatusParamMap extends HashMap {
    final MiddlewareRequestWrapper.CdPreloadListener listener;
    final String status;

    StatusParamMap(MiddlewareRequestWrapper.CdPreloadListener cdPreloadListener, String status) {
        super();
        this.listener = cdPreloadListener;
        this.status = status;
        put("", this.status);
    }
}
