/*
 * Holds one third-party site entry for the account screens. It is built either empty or from a raw
 * request: the url and name become strings, the url's host chooses a site ID, and the icon bytes
 * are decoded into a bitmap.
 */
package com.uc.infoflow.qiqu.business.account.model;

import android.graphics.Bitmap;

import com.uc.base.util.shellnetwork.URLUtil;
import com.uc.util.BitmapUtils;

/**
 * 第三方账号站点信息。
 */
public final class ProtoAccountRequest {
    /**
     * 站点 ID，根据 URL 的 host 确定，当前只有 QQ, WEIBO, 淘宝，默认 -1
     */
    public int siteId = -1;
    public String mUrl;
    public Bitmap icon;
    public String label;

    /**
     * 名称
     */
    public String mName;

    public ProtoAccountRequest() {
    }

    ProtoAccountRequest(com.uc.business.proto.RawAccountRequest rawAccountRequest) {
        mUrl  = rawAccountRequest.url == null ? null : rawAccountRequest.url.toString();
        mName = rawAccountRequest.name == null ? null : rawAccountRequest.name.toString();
        
        if (mUrl != null) {
            String host = URLUtil.getHostFromUrl(mUrl);
            if (null != host) {
                // The substring checks run in the order weibo, qq, taobao, so a host such as
                // "login.qq.com" gets 1001; any other host, or a url with no host, leaves siteId
                // at -1.
                if (host.contains("weibo.com")) {
                    siteId = 1002;
                } else if (host.contains("qq.com")) {
                    siteId = 1001;
                } else if (host.contains("taobao.com")) {
                    siteId = 1006;
                }
            }
        }

        byte[] bitmapData = rawAccountRequest.iconData;
        if (null != bitmapData) {
            icon = BitmapUtils.createBitmap(bitmapData);
        }        
        
    }
}
