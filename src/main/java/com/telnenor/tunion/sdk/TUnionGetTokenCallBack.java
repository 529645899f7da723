package com.telnenor.tunion.sdk;

/** Hears the union token of the signed-in member. */
public interface TUnionGetTokenCallBack {
    void onSuccess(String token);

    void onFailure(int code, String message);
}
