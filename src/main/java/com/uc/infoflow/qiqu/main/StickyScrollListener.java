/*
 * Forwards each scroll distance from the sticky layout, unchanged, to the owner window's
 * contentWindow through onPageScroll.
 */
package com.uc.infoflow.qiqu.main;

import com.uc.infoflow.qiqu.channel.widget.channel.StickyLayoutListener;

final class StickyScrollListener implements StickyLayoutListener {
    final InfoFlowWindow owner;

    StickyScrollListener(InfoFlowWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onScroll(int distance) {
        owner.contentWindow.onPageScroll(distance);
    }
}
