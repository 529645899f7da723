/*
 * Copies the boolean that state key 18 resolves to into BottomBarView.danmakuEnabled and then
 * redraws the danmaku icon; other keys are ignored.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class DanmakuStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final BottomBarView owner;

    DanmakuStateListener(BottomBarView view) {
        owner = view;
    }

    @Override
    public final void notifyStateChanged(int key, Object value) {

        // The cast runs before the key check, so every value this listener receives must be a
        // Boolean.
        Boolean enable = (Boolean) value;
        switch (key) {
            case 18:
                owner.danmakuEnabled = enable;
                owner.updateDanmakuIcon();
                break;
        }
        
    }
    
}
