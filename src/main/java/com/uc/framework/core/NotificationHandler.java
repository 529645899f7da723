/*
 * Runs NotificationCenter's register, unregister and dispatch work on the looper it was built
 * with. A what of 2 registers msg.obj for the id in arg1, 3 unregisters it and 4 dispatches the
 * event in obj; other values are ignored.
 */
package com.uc.framework.core;

import android.os.Looper;
import android.os.Message;

import com.uc.framework.NamedHandler;

final class NotificationHandler extends NamedHandler {
    final NotificationCenter center;
    
    NotificationHandler(NotificationCenter center, String name, Looper looper) {
        super(name, looper);
        this.center = center;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 2) {
            this.center.doRegister((INotify)msg.obj, msg.arg1);
        } else if (msg.what == 3) {
            this.center.doUnregister((INotify)msg.obj, msg.arg1);
        } else if (msg.what == 4) {
            this.center.dispatch((NotificationEvent)msg.obj);
        }

    }
}
