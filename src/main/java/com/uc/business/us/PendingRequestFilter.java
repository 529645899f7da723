package com.uc.business.us;

import com.uc.business.IBusinessRequest;
import com.uc.business.SimpleBusinessHandler;

/**
 * Finds the US update requests still waiting in the US request queue.
 */
public final class PendingRequestFilter implements SimpleBusinessHandler.IBusinessRequestFinder {
    final UsRequestManager manager;

    public PendingRequestFilter(UsRequestManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean matchRequest(IBusinessRequest request) {
        return request instanceof UsRequestManager.UsQueryRequest;
    }
}
