/*
 * Delivers delayed retries: a message whose what is 1001 puts its RetryFlvRequestInfo back on the
 * FlvMediaPlayer queue for the owning requester, and other messages are dropped.
 */
package com.uc.infoflow.qiqu.business.audios.model.vps;

import android.os.Handler;
import android.os.Message;

final class RetryHandler extends Handler {
    final FlvDataRequester owner;

    RetryHandler(FlvDataRequester flvDataRequester) {
        this.owner = flvDataRequester;
    }

    @Override
    public final void dispatchMessage(Message message) {
        if (message.what == 1001) {
            FlvMediaPlayer.getInstance().enqueue((RetryFlvRequestInfo) message.obj, this.owner);
        }
    }
}
