/*
 * Keeps a FullscreenBar's danmaku flag in step with multi-dimension state changes; only dimension
 * 18 is acted on, storing the flag and then redrawing the icon.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class ControlStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final FullscreenBar fullscreenBar;

    ControlStateListener(FullscreenBar controlBar) {
        this.fullscreenBar = controlBar;
    }

    @Override
    public final void notifyStateChanged(int dimension, Object dimensionValue) {
        // The cast runs before the switch, so every dimension delivered here must carry a Boolean
        // or null.
        Boolean enabled = (Boolean) dimensionValue;
        switch (dimension) {
            case 18:
                this.fullscreenBar.danmakuEnabled = enabled;
                this.fullscreenBar.updateDanmakuIcon();
                break;
        }
    }
}
