// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): a web page link in a share.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Shares a web page link.
 */
public final class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override
    public boolean checkArgs() {
        return mUrl != null && mUrl.length() > 0;
    }
}
