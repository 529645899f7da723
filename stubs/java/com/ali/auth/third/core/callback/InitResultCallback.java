// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the callback of SDK start-up.
package com.ali.auth.third.core.callback;

/**
 * Gets the outcome of {@code MemberSDK.init}.
 */
public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
