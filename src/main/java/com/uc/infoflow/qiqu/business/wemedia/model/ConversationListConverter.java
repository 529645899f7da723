package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

/**
 * Turns response bytes into text with the platform default charset and returns what
 * WemediaJsonParser.parseConversationList makes of that string.
 */
final class ConversationListConverter implements BytesConverter {
    final WeMediaModelHelper helper;

    ConversationListConverter(WeMediaModelHelper helper) {
        this.helper = helper;
    }

    @Override
    public final Object convert(byte[] bytes, int size) {
        return WemediaJsonParser.parseConversationList(new String(bytes));
    }
}
