// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): a web page link in a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Shares a web page link.
 */
public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public int type() {
        return TYPE_URL;
    }

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0;
    }
}
