/*
 * Listener for the immersive player that records plays through WaStatTracker, logging the article
 * id and title. A click play logs 0 while owner.firstShow is true and 1 afterwards. A play reached
 * by sliding always logs 2. Completed plays and null articles are not logged.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;
import com.uc.infoflow.qiqu.channel.widget.channel.VideoImmerseWinAssistant;

final class VideoStatListener implements VideoImmerseWinAssistant.IListener {
    final VideoChannelWindow owner;

    VideoStatListener(VideoChannelWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void playOnComplete(String title, Article articleData) {
    }

    @Override
    public final void playOnClick(String title, Article articleData) {
        if (articleData != null) {
            WaStatTracker.getInstance().statVideoPlay(articleData.getId(), articleData.getSecondaryInfo().title, owner.firstShow ? 0 : 1);
            // Cleared only after a click play has been logged, so a null article leaves the flag
            // set for the next click.
            owner.firstShow = false;
        }
    }

    @Override
    public final void playOnSlid(String direction, Article articleData) {
        if (articleData != null) {
            WaStatTracker.getInstance().statVideoPlay(articleData.getId(), articleData.getSecondaryInfo().title, 2);
        }
    }
}
