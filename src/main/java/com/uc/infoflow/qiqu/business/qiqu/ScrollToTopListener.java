package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;

/**
 * Reports a pending scroll-to-top whenever the floating view holds a target.
 */
final class ScrollToTopListener implements InfoFlowChannelView.TopScrollListener {
    final FloatingView owner;
    
    ScrollToTopListener(FloatingView floatingView) {
        owner = floatingView;
    }

    @Override
    public final boolean isScrollToTop() {
        // True whenever a target exists, whatever its value.
        return owner.pendingArticle != null;
    }
}
