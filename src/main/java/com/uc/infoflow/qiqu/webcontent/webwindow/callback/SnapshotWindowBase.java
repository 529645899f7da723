/*
 * Base for snapshot handlers tied to an info flow web window. Subclasses handle snapshot commands,
 * window load events, messages, and theme and window state changes, and they report whether a
 * snapshot is showing. The controller context from the constructor is kept in the package-private
 * windowContext, and the capture listeners read its mContext to build image views.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import android.os.Message;

import com.uc.framework.AbstractWindow;
import com.uc.framework.WindowLoadParams;
import com.uc.framework.core.ControllerContext;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

public abstract class SnapshotWindowBase implements IUiObserver {
    ControllerContext windowContext;

    public abstract boolean handleSnapshotCommand(String command);

    public abstract boolean handleWindowEvent(WindowLoadParams windowLoadParams);

    public abstract void handleMessage(Message message);

    public abstract boolean isSnapshotShowing();

    public abstract void onThemeChanged();

    public abstract void onWindowStateChanged(byte state, AbstractWindow lastWindow, AbstractWindow currentWindow);

    public abstract void setFrameHolder(InfoFlowWebWindow infoFlowWebWindow);

    public SnapshotWindowBase(ControllerContext environment) {
        this.windowContext = environment;
    }
}
