// Stand-in for the Alibaba member sign-in SDK (com.ali.auth.third): the callback of a sign-in.
package com.ali.auth.third.core.callback;

import com.ali.auth.third.core.model.Session;

/**
 * Gets the signed-in session or the failure of a sign-in.
 */
public interface LoginCallback {
    void onSuccess(Session session);

    void onFailure(int code, String message);
}
