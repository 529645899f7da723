/*
 * Passes each scroll offset reported by a sticky layout unchanged to the owning FloatingView's
 * onPageScroll.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.infoflow.qiqu.channel.widget.channel.StickyLayoutListener;

final class StickyScrollForwarder implements StickyLayoutListener {
    final FloatingView scrollOwner;

    StickyScrollForwarder(FloatingView owner) {
        this.scrollOwner = owner;
    }

    @Override
    public final void onScroll(int scrollY) {
        this.scrollOwner.onPageScroll(scrollY);
    }
}
