package com.uc.infoflow.qiqu.business.qiqu;

import com.uc.infoflow.qiqu.channel.widget.channel.InfoFlowChannelView;

/**
 * Reports a pending scroll-to-top whenever the list view holds a target.
 */
final class ScrollToTopListener implements InfoFlowChannelView.TopScrollListener {
    final FloatingView listView;
    
    ScrollToTopListener(FloatingView localListview) {
        listView = localListview;
    }

    @Override
    public final boolean isScrollToTop() {
        // True whenever a target exists, whatever its value.
        return listView.pendingArticle != null;
    }
}
