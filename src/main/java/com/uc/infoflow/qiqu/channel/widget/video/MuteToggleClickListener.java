/*
 * Click handler that flips MediaPlayerManager's global auto-play setting and then refreshes the
 * video view's volume icon so it matches the new value.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class MuteToggleClickListener implements View.OnClickListener {
    final VideoCardView videoWidget;

    MuteToggleClickListener(VideoCardView videoWidget) {
        this.videoWidget = videoWidget;
    }

    @Override
    public final void onClick(View view) {
        MediaPlayerManager.getInstance();
        boolean isAutoPlay = MediaPlayerManager.isAutoPlayEnabled();
        MediaPlayerManager.getInstance();
        MediaPlayerManager.setAutoPlayEnabled(!isAutoPlay);
        videoWidget.updateVolumeIcon();
    }
}
