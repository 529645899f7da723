// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): an image (path or url) in a share.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Shares an image (path or url).
 */
public final class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;

    @Override
    public boolean checkArgs() {
        return mImageUrl != null && mImageUrl.length() > 0;
    }
}
