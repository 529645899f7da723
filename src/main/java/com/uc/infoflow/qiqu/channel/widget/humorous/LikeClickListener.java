/*
 * Flips the media player manager's auto-play setting for the whole app, then has the owning video
 * card redraw its volume icon to match the new setting.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.MediaPlayerManager;

final class LikeClickListener implements View.OnClickListener {
   final HumorousVideoCard.VideoContainer container;

   LikeClickListener(HumorousVideoCard.VideoContainer container) {
      this.container = container;
   }

   @Override
   public final void onClick(View view) {
      boolean enabled = MediaPlayerManager.getInstance().isAutoPlayEnabled();
      MediaPlayerManager.getInstance().setAutoPlayEnabled(!enabled);
      this.container.card.refreshVolumeIcon();
   }
}
