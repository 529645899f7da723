/*
 * A business request with no payload: serialize returns a new zero-length byte array on each call.
 */
package com.uc.infoflow.qiqu.business.account.service;

import com.uc.business.BaseBusinessRequest;

public final class EmptyBusinessRequest extends BaseBusinessRequest {
    @Override // com.uc.business.BaseBusinessRequest
    public final byte[] serialize() {
        return new byte[0];
    }
}
