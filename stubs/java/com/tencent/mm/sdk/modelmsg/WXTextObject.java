// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): plain text in a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Shares plain text.
 */
public final class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0;
    }
}
