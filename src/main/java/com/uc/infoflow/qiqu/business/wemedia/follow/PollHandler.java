/*
 * Handler, built by the controller on the main looper, that drives polling. Message 1 calls
 * scheduleCheck, which posts message 1 again, so the poll repeats; any other message is ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.follow;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.NamedHandler;

final class PollHandler extends NamedHandler {
    final WeMediaController controller;

    PollHandler(WeMediaController weMediaController, String str, Looper looper) {
        super(str, looper);
        this.controller = weMediaController;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.controller.scheduleCheck();
                return;
            default:
                return;
        }
    }
}
