/*
 * Turns the immersive assistant's playback callbacks into upright-play statistics for the owning
 * window's album. Completion reports code 1, a click code 2 and a slide code 3, while
 * ImmerseWindow itself reports code 0. The article argument is ignored, and nothing is reported
 * while the window has no album.
 */
package com.uc.infoflow.qiqu.channel.widget.video.immerse;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;

final class PlayStatListener implements VideoImmerseWinAssistant.IListener {
    final ImmerseWindow owner;

    PlayStatListener(ImmerseWindow immerseWindow) {
        this.owner = immerseWindow;
    }

    @Override
    public final void playOnComplete(String str, Article article) {
        if (this.owner.album != null) {
            WaStatTracker.getInstance().reportUprightPlay(this.owner.album.getId(), str, 1);
        }
    }

    @Override
    public final void playOnSlid(String str, Article article) {
        if (this.owner.album != null) {
            WaStatTracker.getInstance().reportUprightPlay(this.owner.album.getId(), str, 3);
        }
    }

    @Override
    public final void playOnClick(String str, Article article) {
        if (this.owner.album != null) {
            WaStatTracker.getInstance().reportUprightPlay(this.owner.album.getId(), str, 2);
        }
    }
}
