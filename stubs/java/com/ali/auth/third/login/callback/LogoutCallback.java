// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the callback of a sign-out.
package com.ali.auth.third.login.callback;

/**
 * Gets the outcome of a sign-out.
 */
public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
