/*
 * Applies visibility rules to the player's views. The state type is used as a view id in the
 * host's container, and the rule decides between VISIBLE and GONE; nothing happens when either is
 * missing.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.CenterControl;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MulDimensionStateData;

final class ViewStateListener implements MulDimensionStateData.MulDimensionDataChangedListener {
    final PlayerView host;

    ViewStateListener(PlayerView playerView) {
        host = playerView;
    }

    @Override
    public final void notifyStateChanged(int type, Object data) {
        PlayerView.VisibilityRule rule = (PlayerView.VisibilityRule) data;
        View view = this.host.container.findViewById(type);
        if (view != null && rule != null) {
            view.setVisibility(rule.visible ? View.VISIBLE : View.GONE);
            // A view with id 4 also pushes the rule's status into the host's centerControl and
            // refreshes it.
            if (view.getId() == 4) {
                CenterControl controller = host.centerControl;
                controller.status = rule.status;
                controller.refreshStatus();
            }
        }
    }
}
