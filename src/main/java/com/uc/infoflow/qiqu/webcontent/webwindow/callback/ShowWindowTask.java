/*
 * Runnable that brings the comment web window on screen. If the host's web window exists, it sends
 * commandId219 synchronously, sets the WINDOW_08 transition using the listener's useSecondView
 * flag, and pushes the window. It does nothing when the web window is null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import com.uc.framework.MessageIds;
import com.uc.framework.TransitionState;

final class ShowWindowTask implements Runnable {
    final FrameCaptureListener callback;

    ShowWindowTask(FrameCaptureListener frameCaptureListener) {
        this.callback = frameCaptureListener;
    }

    public final void run() {
        if (this.callback.host.webWindow != null) {
            this.callback.host.windowContext.msgDispatcher.sendMessageSync(MessageIds.commandId219);
            this.callback.host.webWindow.setTransitionState(TransitionState.WINDOW_08, this.callback.useSecondView);
            this.callback.host.windowContext.adManager.pushWindow(this.callback.host.webWindow, true);
        }
    }
}
