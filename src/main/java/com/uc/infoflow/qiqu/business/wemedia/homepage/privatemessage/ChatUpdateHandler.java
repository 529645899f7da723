/*
 * Main-looper handler that drives the chat refresh loop. Message code 2 calls the window's
 * refreshChatUpdate, which queues code 2 again, so the loop keeps going. Every other code is
 * ignored.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.NamedHandler;

final class ChatUpdateHandler extends NamedHandler {
    final PrivateMessageWindow owner;

    ChatUpdateHandler(PrivateMessageWindow window, String name, Looper looper) {
        super(name, looper);
        owner = window;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                owner.refreshChatUpdate();
                break;
            default:
        }

    }
}
