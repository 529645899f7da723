/*
 * Callbacks a window sends to its owner: key events, state changes, exit requests and a lookup of
 * the view behind a view.
 */
package com.uc.framework;

import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.core.MsgDispatcher;

public interface UICallBacks extends MsgDispatcher.IMessageHandler {
    public abstract View onGetViewBehind(View view);

    public abstract void onWindowExitEvent(boolean application);

    /**
     * Returning true stops AbstractWindow from passing the key to its own children.
     */
    public abstract boolean onWindowKeyEvent(AbstractWindow window, int keyCode, KeyEvent event);

    public abstract void onWindowStateChange(AbstractWindow window, byte state);
}
