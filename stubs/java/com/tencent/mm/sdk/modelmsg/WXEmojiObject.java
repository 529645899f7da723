// Stand-in for the WeChat Open SDK (com.tencent.mm.sdk): an animated emoji file in a share.
package com.tencent.mm.sdk.modelmsg;

/**
 * Shares an animated emoji file.
 */
public final class WXEmojiObject implements WXMediaMessage.IMediaObject {
    public String emojiPath;

    @Override
    public int type() {
        return TYPE_EMOJI;
    }

    @Override
    public boolean checkArgs() {
        return emojiPath != null && emojiPath.length() > 0;
    }
}
