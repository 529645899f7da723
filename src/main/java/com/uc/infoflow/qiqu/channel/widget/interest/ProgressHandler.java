/*
 * Handler on the main looper for ProgressView. Message 1 sets targetValue at once and schedules
 * message 2 with the same value 100 ms later; message 2 sets currentValue. Any other code is
 * ignored.
 */
package com.uc.infoflow.qiqu.channel.widget.interest;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler {
    final ProgressView progressView;

    ProgressHandler(ProgressView view, Looper looper) {
        super(looper);
        this.progressView = view;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
        case 1:
            // move the target marker now and let the current marker follow after a short delay
            this.progressView.targetValue = message.arg1;
            ProgressView view = this.progressView;
            int value = message.arg1;
            // A new pooled message is built with the value copied into it, because the incoming
            // message is recycled once handleMessage returns.
            Message followMessage = Message.obtain();
            followMessage.what = 2;
            followMessage.arg1 = value;
            view.handler.sendMessageDelayed(followMessage, 100L);
            break;
        case 2:
            this.progressView.currentValue = message.arg1;
        }

    }
}
