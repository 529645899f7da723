package com.uc.infoflow.qiqu.business.wemedia.model;

import com.uc.framework.netapiwrapper.BytesConverter;
import com.uc.infoflow.qiqu.business.wemedia.bean.WemediaJsonParser;

/**
 * Turns response bytes into text with the platform default charset and returns what
 * WemediaJsonParser.parseUserSetting makes of that string.
 */
final class UserSettingConverter implements BytesConverter {
    final WeMediaModelHelper helper;

    UserSettingConverter(WeMediaModelHelper helper) {
        this.helper = helper;
    }

    @Override
    public final Object convert(byte[] bytes, int size) {
        return WemediaJsonParser.parseUserSetting(new String(bytes));
    }
}
