// Stand-in for the DingTalk share SDK (com.android.dingtalk.share): the share request.
package com.android.dingtalk.share.ddsharemodule.message;

/**
 * Sends a {@link DDMediaMessage} to a DingTalk chat.
 */
public final class SendMessageToDD {
    private SendMessageToDD() {
    }

    /** The share request. */
    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public boolean checkArgs() {
            return mMediaMessage != null && mMediaMessage.mMediaObject != null
                    && mMediaMessage.mMediaObject.checkArgs();
        }
    }
}
