package com.telnenor.tunion.sdk;

/** Hears the end of a Taobao sign-out. */
public interface TUnionLogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
