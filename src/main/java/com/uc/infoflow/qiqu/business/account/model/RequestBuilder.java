/*
 * Wraps a name/value pair into a RawAccountRequest as UTF-8 byte strings, then into a
 * ProtoAccountRequest.
 */
package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.business.proto.RawAccountRequest;

public final class RequestBuilder {
    static ProtoAccountRequest buildRequest(String name, String value) {
        RawAccountRequest request = new RawAccountRequest();
        request.name = ByteString.copyFromUtf8(name);
        // A null value leaves url null instead of an empty byte string.
        request.url = (value == null ? null : ByteString.copyFromUtf8(value));
        return new ProtoAccountRequest(request);
    }
}
