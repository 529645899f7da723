package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

/**
 * Turns response bytes into text with the platform default charset and returns what
 * WemediaJsonParser.parseChatHistory makes of that string.
 */
final class ChatHistoryConverter implements BytesConverter {
    final WeMediaModelHelper helper;

    ChatHistoryConverter(WeMediaModelHelper helper) {
        this.helper = helper;
    }

    @Override
    public final Object convert(byte[] bytes, int size) {
        return WemediaJsonParser.parseChatHistory(new String(bytes));
    }
}
