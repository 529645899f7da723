package com.uc.infoflow.qiqu.webcontent.webwindow;

/**
 * Sets a web window's title bar height offset on the main thread, for a page that scrolled on
 * another thread.
 */
public final class TitleBarOffsetTask implements Runnable {
    final InfoFlowWebWindow window;
    final int offset;

    public TitleBarOffsetTask(InfoFlowWebWindow window, int offset) {
        this.window = window;
        this.offset = offset;
    }

    @Override
    public final void run() {
        this.window.setTitleBarHeightOffset(this.offset);
    }
}
