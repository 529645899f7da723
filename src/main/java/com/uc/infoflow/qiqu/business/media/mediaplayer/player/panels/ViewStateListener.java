/*
 * Applies ControlBar visibility values to child views: the dimension is used as a view id in the
 * panel's container, visibility switches between VISIBLE and GONE, and a drawable name, when
 * present, becomes the background. A missing view or a null state is skipped.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class ViewStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {

    final ControlBar panel;

    ViewStateListener(ControlBar panel) {
        this.panel = panel;
    }

    @Override
    public final void notifyStateChanged(int dimension, Object state) {
        ControlBar.VisibilityState viewState = (ControlBar.VisibilityState) state;
        View view = panel.container.findViewById(dimension);
        if (view != null && viewState != null) {
            view.setVisibility(viewState.isVisible() ? View.VISIBLE : View.GONE);
            if (viewState.drawableName != null) {
                // For id 51 the drawable name is also saved as the panel's defaultPlayIcon before
                // the background is set.
                if (dimension == 51) {
                    panel.defaultPlayIcon = viewState.drawableName;
                }
                view.setBackgroundDrawable(ResTools.getDrawable(viewState.drawableName));
            }
        }
    }

}
