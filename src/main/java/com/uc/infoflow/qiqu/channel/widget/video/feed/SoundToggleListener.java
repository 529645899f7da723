/*
 * Click listener for a video item's sound icon. Each click flips MediaPlayerManager's auto-play
 * flag, then redraws that item's icon to match the new flag value.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class SoundToggleListener implements View.OnClickListener {
    final VideoItemView.VideoContainer container;

    SoundToggleListener(VideoItemView.VideoContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        boolean autoPlayEnabled = MediaPlayerManager.getInstance().isAutoPlayEnabled();
        MediaPlayerManager.getInstance().setAutoPlayEnabled(!autoPlayEnabled);
        VideoItemView.updateSoundIcon(container.getItemView());
    }
}
