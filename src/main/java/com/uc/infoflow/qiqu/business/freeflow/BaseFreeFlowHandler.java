/*
 * Base for free-flow message handlers: each subclass fills mMessages with the message ids it
 * accepts, and a controller calls handlesMessage before passing the message to the async or sync
 * handler.
 */
package com.uc.infoflow.qiqu.business.freeflow;

import android.os.Message;

import com.uc.base.util.assistant.UCAssert;
import com.uc.framework.core.ControllerContext;
import com.uc.framework.core.MsgDispatcher;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFreeFlowHandler {
    protected MsgDispatcher dispatcher = null;
    /**
     * Raw list; handlesMessage boxes the int id to Integer and matches with equals, so subclasses
     * must add ids as Integer values.
     */
    protected List mMessages = new ArrayList();

    public abstract void handleMessage(Message message);

    public abstract Object handleMessageSync(Message message);

    protected BaseFreeFlowHandler(ControllerContext dio) {
        // A null context is allowed and leaves dispatcher null; a non-null context must carry a
        // dispatcher or the assertion fails.
        if (dio != null) {
            this.dispatcher = dio.msgDispatcher;
            UCAssert.mustOk(this.dispatcher != null);
        }
    }

    public boolean handlesMessage(int messageId) {
        return this.mMessages.contains(messageId);
    }
}
