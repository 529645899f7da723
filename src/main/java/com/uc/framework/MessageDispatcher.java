/*
 * A lazily created singleton over LegacyWindowBase that gives legacy callers more names for its
 * message sends; every method but cancelMessage is a one-line forward.
 */
package com.uc.framework;

import android.os.Message;

public final class MessageDispatcher extends LegacyWindowBase {
    private static MessageDispatcher sInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static MessageDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new MessageDispatcher();
        }
        return sInstance;
    }

    /* The names the legacy callers use for the controller sends: async sends go through
       sendMessage, synchronous queries through sendMessageSync. */

    public boolean sendCommand(int msgId) {
        return sendMessage(msgId);
    }

    public boolean sendCommand(int msgId, int arg1, int arg2, Object obj) {
        return sendMessage(msgId, arg1, arg2, obj);
    }

    public boolean sendCommandWithArgs(int msgId, int arg1, int arg2) {
        // Same as the four-argument sendCommand with no object attached.
        return sendMessage(msgId, arg1, arg2, null);
    }

    public boolean sendEmptyMessage(int msgId) {
        return sendMessage(msgId);
    }

    public Object queryMessageSync(int msgId) {
        return sendMessageSync(msgId);
    }

    public Object dispatchEmptySync(int msgId) {
        return sendMessageSync(msgId);
    }

    public Object dispatch(Message msg) {
        return sendMessageSync(msg);
    }

    public Object dispatch(int msgId) {
        return sendMessageSync(msgId);
    }

    /**
     * Asks the dispatcher to drop its queued messages with this id; does nothing while no
     * dispatcher is set.
     */
    public void cancelMessage(int msgId) {
        if (getDispatcher() != null) {
            getDispatcher().removeMessages(msgId);
        }
    }
}
