package com.telnenor.tunion.sdk;

/** Hears the end of the SDK's start. */
public interface TUnionSDKInitCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
