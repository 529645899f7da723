/*
 * Root frame of a TipsView; it holds a back reference so it can reach that view's handler,
 * hideTask and top bar.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.panels;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls.TopBarView;

/**
 * Root view of the full screen panel; schedules or cancels the delayed task when its visibility changes.
 */
final class FullScreenContainer extends FrameLayout {

    final TipsView fullScreen;

    FullScreenContainer(TipsView fullscreen, Context context) {
        super(context);
        fullScreen = fullscreen;
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility changes of ancestors also arrive here, so only changes to this container
        // itself, which TipsView stores as its container, are acted on.
        if (changedView == fullScreen.container) {
            if (View.VISIBLE == visibility) {
                // Removing before posting leaves at most one pending run, due a minute after the
                // latest show; the title is also reread from PlayerCallBackData on every show.
                fullScreen.handler.removeCallbacks(fullScreen.hideTask);
                fullScreen.handler.postDelayed(fullScreen.hideTask, 60000L);
                TopBarView topBar = fullScreen.topBar;
                String title = PlayerCallBackData.getInstance().mTitle;
                topBar.titleView.setText(title);
            } else {
                fullScreen.handler.removeCallbacks(fullScreen.hideTask);
            }
        }
    }
}
