/*
 * Applies ProgressView VisibleFlag rule values to the panel's child views by id and reports each
 * visibility change of control 10 to the panel's observer.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.business.media.mediaplayer.base.MediaKeys;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class VisibilityStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final ProgressView panel;

    VisibilityStateListener(ProgressView progressView) {
        this.panel = progressView;
    }

    @Override
    public final void notifyStateChanged(int controlsID, Object obj) {
        ProgressView.VisibleFlag visibleFlag = (ProgressView.VisibleFlag) obj;
        View findViewById = panel.container.findViewById(controlsID);
        // Skips missing views, null values and any attempt to show control 17 while the panel's
        // shareVisible is false; hiding control 17 is still applied.
        if (findViewById != null && visibleFlag != null && !(!panel.shareVisible && controlsID == 17 && visibleFlag.isVisible())) {
            findViewById.setVisibility(visibleFlag.isVisible() ? 0 : 8);
            if (controlsID == 10) {
                if (visibleFlag.isVisible()) {
                    // Showing control 10 also sends 10007; 10064 below is sent on both show and
                    // hide, with the new flag under MediaKeys.VISIBLE.
                    panel.observer.handleMessage(10007, null, null);
                }
                ActionParams ucParams = ActionParams.obtain();
                ucParams.put(MediaKeys.VISIBLE, Boolean.valueOf(visibleFlag.isVisible()));
                panel.observer.handleMessage(10064, ucParams, null);
                // Recycled right after the call, so observers must not keep the params object.
                ucParams.recycle();
            }
        }
    }
}
