package com.uc.infoflow.qiqu.webcontent.webwindow.callback;

import com.uc.framework.TransitionState;

/**
 * Runs once the captured frame is on the cards: opens the comment web window over the list,
 * with the video mask when the capture asked for it.
 */
final class PostCaptureTask implements Runnable {
    final FrameCaptureListener listener;

    PostCaptureTask(FrameCaptureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        VideoCommentWebWinHandler host = this.listener.host;
        if (host.webWindow == null) {
            return;
        }
        host.webWindow.setTransitionState(TransitionState.WINDOW_08, this.listener.useSecondView);
        host.windowContext.adManager.pushWindow(host.webWindow, true);
    }
}
