/*
 * Runnable that refreshes the favorites of the given tab. The tab must be a FavoritePanel, or the
 * cast in run throws ClassCastException.
 */
package com.uc.framework.ui.widget.chatinput;

final class FavoriteRefreshTask implements Runnable {
    final EmotionPagerPanel pager;
    final ContentTabWidget tab;

    FavoriteRefreshTask(EmotionPagerPanel emotionPagerPanel, ContentTabWidget contentTabWidget) {
        this.pager = emotionPagerPanel;
        this.tab = contentTabWidget;
    }

    @Override
    public final void run() {
        ((FavoritePanel) this.tab).refreshFavorites();
    }
}
