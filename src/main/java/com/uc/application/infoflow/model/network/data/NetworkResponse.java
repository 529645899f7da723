/*
 * Success result: json is the parsed body, data the request's mData.
 */
package com.uc.application.infoflow.model.network.data;

/**
 * network Response
 */
public final class NetworkResponse {
    public Object json;
    public Object data;
}
