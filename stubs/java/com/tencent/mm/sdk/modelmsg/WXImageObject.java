// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): an image file in a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Shares an image file.
 */
public final class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    @Override
    public int type() {
        return TYPE_IMG;
    }

    @Override
    public boolean checkArgs() {
        return imagePath != null && imagePath.length() > 0;
    }
}
