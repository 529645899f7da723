package com.telnenor.tunion.sdk;

/** Hears the end of a Taobao sign-in. */
public interface TUnionLoginCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
