/*
 * Every send goes through getDispatcher, which looks for a dispatcher in this controller's own
 * context first and then in the shared core of LegacyWindowBase. When neither has one, the
 * asynchronous sends return false and the synchronous ones return null. The many same-typed fields
 * are aliases: setEnvironment fills them together, and nothing here keeps them in step afterwards.
 */
package com.uc.framework.core;

import android.content.Context;
import android.os.Message;

import com.uc.framework.BaseWindowManager;
import com.uc.framework.PanelManager;
import com.uc.framework.ToolbarController;
import com.uc.framework.ui.dialog.DialogManager;

/**
 * Root of the controllers: holds the shared managers of a ControllerContext under the names the
 * controllers read them by, and sends messages through its MsgDispatcher.
 */
public class ControllerBase {
    /**
     * Stays null when the constructor got a null context, until setEnvironment or getDispatcher's
     * fallback sets it.
     */
    protected ControllerContext mEnvironment;
    public Context mContext;
    public BaseWindowManager mWindowManager;
    public BaseWindowManager windowManager;
    public BaseWindowManager adManager;
    public BaseWindowManager windowStack;
    public PanelManager pageManager;
    public PanelManager mPanelManager;
    public PanelManager panelManager;
    public DialogManager dialogManager;
    public MsgDispatcher msgDispatcher;
    public MsgDispatcher mDispatcher;
    public MsgDispatcher messageDispatcher;
    public MsgDispatcher dispatcher;
    /** The screen bars (full screen, orientation) of the context's activity. */
    public ToolbarController urlHandler;
    public ToolbarController mDeviceMgr;

    public ControllerBase(ControllerContext controllerContext) {
        if (controllerContext != null) {
            setEnvironment(controllerContext);
        }
    }

    /**
     * Takes the managers of the given context; a null context leaves them as they are.
     */
    public void setEnvironment(ControllerContext controllerContext) {
        if (controllerContext == null) {
            return;
        }
        mEnvironment = controllerContext;
        mContext = controllerContext.mContext;
        // All four window-manager names take the context's adManager, not its windowManager. The
        // context's windowManager only feeds urlHandler below.
        mWindowManager = controllerContext.adManager;
        windowManager = controllerContext.adManager;
        adManager = controllerContext.adManager;
        windowStack = controllerContext.adManager;
        pageManager = controllerContext.pageManager;
        mPanelManager = controllerContext.pageManager;
        panelManager = controllerContext.pageManager;
        dialogManager = controllerContext.dialogManager;
        msgDispatcher = controllerContext.msgDispatcher;
        mDispatcher = controllerContext.msgDispatcher;
        messageDispatcher = controllerContext.msgDispatcher;
        dispatcher = controllerContext.msgDispatcher;
        // Null when the context's windowManager is not a ToolbarController; mDeviceMgr always
        // holds the same value.
        urlHandler = controllerContext.windowManager instanceof ToolbarController
                ? (ToolbarController) controllerContext.windowManager : null;
        mDeviceMgr = urlHandler;
    }

    public ControllerContext getEnvironment() {
        return mEnvironment;
    }

    /**
     * The dispatcher of this controller's context, or of the shared context when this one was
     * made before the context had one.
     */
    protected MsgDispatcher getDispatcher() {
        // Covers a context that got its dispatcher after setEnvironment ran. Only msgDispatcher is
        // refreshed here; mDispatcher, messageDispatcher and dispatcher keep their old values.
        if (msgDispatcher == null && mEnvironment != null) {
            msgDispatcher = mEnvironment.msgDispatcher;
        }
        // Falling back calls setEnvironment, which replaces every manager field and mEnvironment
        // with the shared core's, not just the dispatcher. If the shared core has no dispatcher
        // either, the result is null and the lookup repeats on each later send.
        if (msgDispatcher == null && com.uc.framework.LegacyWindowBase.getSharedCore() != null) {
            setEnvironment(com.uc.framework.LegacyWindowBase.getSharedCore());
        }
        return msgDispatcher;
    }

    public boolean sendMessage(Message msg) {
        MsgDispatcher d = getDispatcher();
        // False both when there is no dispatcher and when the dispatcher itself reports failure.
        return d != null && d.sendMessage(msg);
    }

    public boolean sendMessage(int msgId) {
        MsgDispatcher d = getDispatcher();
        return d != null && d.sendMessage(msgId);
    }

    public boolean sendMessage(int msgId, int arg1, int arg2, Object obj) {
        MsgDispatcher d = getDispatcher();
        return d != null && d.sendMessage(msgId, arg1, arg2, obj);
    }

    public boolean sendMessageWithArgs(int msgId, int arg1, int arg2, Object obj) {
        return sendMessage(msgId, arg1, arg2, obj);
    }

    public Object sendMessageSync(Message msg) {
        MsgDispatcher d = getDispatcher();
        // A null result can mean there is no dispatcher or that the handler answered null; callers
        // cannot tell these apart.
        return d == null ? null : d.sendMessageSync(msg);
    }

    public Object sendMessageSync(int msgId) {
        MsgDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(msgId);
    }

    public Object sendMessageSync(int msgId, int arg1, int arg2) {
        MsgDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(msgId, arg1, arg2);
    }

    public Object sendMessageSync(int msgId, Object obj) {
        MsgDispatcher d = getDispatcher();
        return d == null ? null : d.sendMessageSync(msgId, obj);
    }

    /**
     * This and the three methods below are other names for sendMessageSync and behave exactly like
     * it.
     */
    public Object sendMessageSyncForResult(int msgId) {
        return sendMessageSync(msgId);
    }

    public Object sendMessageImmediately(Message msg) {
        return sendMessageSync(msg);
    }

    public Object dispatchSync(Message msg) {
        return sendMessageSync(msg);
    }

    public Object getData(int msgId) {
        return sendMessageSync(msgId);
    }
}
