/*
 * Selects the last row of the owning view's list through the keyboard listener, clamped to 0 when
 * the adapter is empty; setSelection jumps there without animation.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.privatemessage;

final class ScrollToBottomTask implements Runnable {
    final KeyboardLayoutListener listener;

    ScrollToBottomTask(KeyboardLayoutListener keyboardLayoutListener) {
        this.listener = keyboardLayoutListener;
    }

    @Override
    public final void run() {
        this.listener.owner.listView.setSelection(Math.max(0, this.listener.owner.adapter.getCount() - 1));
    }
}
