package com.uc.infoflow.qiqu.business.account.model;

import com.uc.base.data.core.ByteString;
import com.uc.business.proto.NameValueParam;

public final class RequestBuilder {
    static ProtoAccountRequest buildRequest(String name, String value) {
        NameValueParam request = new NameValueParam();
        request.name = ByteString.copyFromUtf8(name);
        request.value = (value == null ? null : ByteString.copyFromUtf8(value));
        return new ProtoAccountRequest(request);
    }
}
