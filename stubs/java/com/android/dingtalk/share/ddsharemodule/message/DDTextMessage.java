// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): plain text in a share.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Shares plain text.
 */
public final class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;

    @Override
    public boolean checkArgs() {
        return mText != null && mText.length() > 0;
    }
}
