// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): a video link in a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Shares a video link.
 */
public final class WXVideoObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;

    @Override
    public int type() {
        return TYPE_VIDEO;
    }

    @Override
    public boolean checkArgs() {
        return videoUrl != null && videoUrl.length() > 0;
    }
}
