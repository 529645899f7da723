/*
 * Applies the color key that state key 32 resolves to onto the play-list button's text.
 * TopBarView.configureStates maps that key to yellow in the PlayList state and white in None.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class PlayListColorListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final TopBarView owner;

    PlayListColorListener(TopBarView topbarview) {
        this.owner = topbarview;
    }

    @Override
    public final void notifyStateChanged(int changedKey, Object data) {
        String color = (String) data;
        switch (changedKey) {
            case 32:
                // Storing the key lets TopBarView.onThemeChanged reapply the same color after a
                // theme switch.
                owner.menuTextColorKey = color;
                owner.playListButton.setTextColor(ResTools.getColor(owner.menuTextColorKey));
                break;
        }
    }
}
