/*
 * Visibility rule for the ControlBar switch button that decides on every query instead of at
 * construction.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.extend.RelevanceDataHolder;

final class ExtendedVisibilityState extends ControlBar.VisibilityState {
    final ControlBar view;

    ExtendedVisibilityState(ControlBar controlBar) {
        super(true);
        this.view = controlBar;
    }

    /**
     * Each query first sends message 10046 to the observer, then shows the button only if
     * auto-play is enabled; the true passed to super is never read.
     */
    @Override
    public final boolean isVisible() {
        this.view.observer.handleMessage(10046, null, null);
        return RelevanceDataHolder.getInstance().autoPlayEnabled;
    }
}
