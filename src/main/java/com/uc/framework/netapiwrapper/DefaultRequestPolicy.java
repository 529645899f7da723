/*
 * Keeps a list of in-flight requests so that a request equal to an active one is not sent twice.
 * New requests are sent immediately and are dropped from the list on success or error. This policy
 * never asks for a retry. Equality comes from NetRequest.equals, which compares tags.
 */
package com.uc.framework.netapiwrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 默认的请求策略
 */
public final class DefaultRequestPolicy implements IRequestPolicy {
    private List mActiveRequests = new ArrayList();

    /**
     * The lock covers only the check and the add, and send() runs outside it. A duplicate returns
     * without sending anything.
     */
    public final void submit(NetRequest request) {
        if (request == null) {
            throw new RuntimeException("Request is null!");
        }
        synchronized (this.mActiveRequests) {
            if (this.mActiveRequests.contains(request)) {
                return;
            }
            this.mActiveRequests.add(request);
        }
        request.send();
    }

    private void removeRequest(NetRequest request) {
        if (request != null) {
            synchronized (this.mActiveRequests) {
                this.mActiveRequests.remove(request);
            }
        }
    }

    public final void notifySuccess(NetRequest request) {
        removeRequest(request);
    }

    public final void notifyError(ErrorResponse error, NetRequest request) {
        removeRequest(request);
    }

    public final boolean shouldRetry(ErrorResponse error, int retry) {
        return false;
    }
}
