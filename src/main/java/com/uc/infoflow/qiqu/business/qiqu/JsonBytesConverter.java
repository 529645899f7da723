/*
 * Decodes a response body with the platform default charset and returns QiquParser.parseStatus of
 * that text, ignoring the response code.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.qiqu.network.QiquParser;

final class JsonBytesConverter implements BytesConverter {
    final QiquChannelUtil owner;

    JsonBytesConverter(QiquChannelUtil util) {
        owner = util;
    }

    @Override
    public final Object convert(byte[] responseContent, int responseCode) {
        return QiquParser.parseStatus(new String(responseContent));
    }
}
