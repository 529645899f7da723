package com.uc.webview.export.internal.cloud;

import java.util.HashMap;

final class StatusParamMap extends HashMap {
    final MiddlewareRequestWrapper.CdPreloadListener listener;
    final String status;

    StatusParamMap(MiddlewareRequestWrapper.CdPreloadListener cdPreloadListener, String str) {
        super();
        this.listener = cdPreloadListener;
        this.status = str;
        put("", this.status);
    }
}
