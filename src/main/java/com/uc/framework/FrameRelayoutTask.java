package com.uc.framework;

/**
 * Posted task that runs a deferred layout pass of its frame.
 */
final class FrameRelayoutTask implements Runnable {
    final DeferredLayoutFrame frame;

    FrameRelayoutTask(DeferredLayoutFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        DeferredLayoutFrame.relayout(this.frame);
    }
}
