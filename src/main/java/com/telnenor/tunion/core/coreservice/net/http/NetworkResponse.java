package com.telnenor.tunion.core.coreservice.net.http;

import java.util.Map;

/** The raw answer of a request: status, body and headers. */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map headers;

    public NetworkResponse(int statusCode, byte[] data, Map headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
