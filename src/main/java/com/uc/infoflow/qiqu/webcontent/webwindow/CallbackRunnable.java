/*
 * Defers a call to the owner window's setTitleBarHeightOffset, passing the index captured at
 * construction, until some caller runs this Runnable.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

public final class CallbackRunnable implements Runnable {
    final int index;
    final InfoFlowWebWindow owner;

    public CallbackRunnable(InfoFlowWebWindow infoFlowWebWindow, int index) {
        owner = infoFlowWebWindow;
        this.index = index;
    }

    @Override
    public final void run() {
        owner.setTitleBarHeightOffset(index);
    }
}
