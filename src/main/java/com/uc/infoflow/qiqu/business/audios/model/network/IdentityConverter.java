/*
 * Pass-through Converter installed as the process converter of every AudioBaseRequest: convert
 * returns its argument unchanged, including null.
 */
package com.uc.infoflow.qiqu.business.audios.model.network;

import com.uc.framework.netapiwrapper.Converter;

final class IdentityConverter implements Converter {
    final AudioBaseRequest owner;

    IdentityConverter(AudioBaseRequest wemediaRequest) {
        owner = wemediaRequest;
    }

    @Override
    public final Object convert(Object obj) {
        return obj;
    }
}
