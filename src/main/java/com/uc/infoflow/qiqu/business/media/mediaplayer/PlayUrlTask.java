/*
 * Starts playback of a given URL on the controller's player. It resets and restarts the media
 * timing stats, installs a fresh VideoPlayerInfo for the URL tagged as infoFlowCard, resets the
 * player core and passes it the URL without headers. Nothing happens when the controller has no
 * player.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.view.View;

import com.uc.infoflow.qiqu.business.media.stat.MediaStatHelper;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.CombMediaPlayer;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCallBackData;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;

final class PlayUrlTask implements Runnable {
    final VideoPlayerController controller;
    final String url;

    PlayUrlTask(VideoPlayerController controller, String url) {
        this.controller = controller;
        this.url = url;
    }

    @Override
    public final void run() {
        if (controller.player != null) {
            MediaStatHelper.reset();
            MediaStatHelper.startTimer();
            controller.playerInfo = new VideoPlayerInfo();
            controller.playerInfo.pageUrl = this.url;
            controller.playerInfo.flvFrom = VideoRequestInfo.FlvRequestInfo.FlvRequestFrom.infoFlowCard;
            PlayerCore playerCore = controller.player;
            String url = this.url;
            // Without a video adapter the core is neither reset nor given the URL, yet
            // resumePlayback and the loading show type below still run.
            if (playerCore.videoAdapter != null) {
                playerCore.reset();
                playerCore.videoAdapter.setVideoURI(url, null);
                MediaStatHelper.recordPausedDelta();
                // For a live stream, the media controller view is hidden after the URI is set.
                if (PlayerCallBackData.getInstance().isLive && playerCore.mediaController != null) {
                    playerCore.mediaController.setVisibility(View.GONE);
                }
            }
            controller.resumePlayback();
            controller.combPlayer.setShowType(CombMediaPlayer.ShowType.MediaAndLoading);
        }
    }
}
