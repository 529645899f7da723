/*
 * Holds display data for one account site, copied from a ProtoAccountRequest: the site id as icon
 * type, the URL, the name and an icon bitmap.
 */
package com.uc.infoflow.qiqu.business.account;

import android.graphics.Bitmap;

import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.business.account.model.ProtoAccountRequest;

/**
 * 帐号相关的配置
 */
public final class AccountEntry {
    Bitmap bitmap;
    String iconPath;
    int iconType;
    String mName;
    String mUrl;

    public AccountEntry(){}

    public AccountEntry(ProtoAccountRequest protoAccountRequest) {
        iconType = protoAccountRequest.siteId;
        mUrl = protoAccountRequest.mUrl;
        mName = protoAccountRequest.mName;
        // With no icon in the request, one is loaded from the current theme by the request's label
        // and stored back into the request, so the request is changed as well as read.
        if (protoAccountRequest.icon == null) {
            protoAccountRequest.icon = ThemeManager.getInstance().currentTheme.getBitmap(protoAccountRequest.label, 0);
        }
        bitmap = protoAccountRequest.icon;
    }
}
