/*
 * Routes a back-button click to the window's windowCallBacks.onGoBackClicked, which must be
 * non-null at click time.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final VideoChannelWindow window;

    BackClickListener(VideoChannelWindow videoChannelWindow) {
        this.window = videoChannelWindow;
    }

    @Override
    public final void onClick(View view) {
        this.window.windowCallBacks.onGoBackClicked();
    }
}
