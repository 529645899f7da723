package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.view.ViewGroup;

import com.uc.apollo.media.widget.MediaView;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.PlayerCore;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.state.MediaPlayerStateData;

/**
 * Leaves full screen: closes the full-screen window, gives the screen back and puts the player
 * back into its card view. With release set (an error or the end of the list in full screen) the
 * player is released instead.
 */
final class ExitFullScreenTask implements Runnable {
    final VideoPlayerController controller;
    final boolean release;

    ExitFullScreenTask(VideoPlayerController controller, boolean release) {
        this.controller = controller;
        this.release = release;
    }

    @Override
    public final void run() {
        if (!controller.inFullScreen) {
            return;
        }
        VideoPlayerController.clearFullScreenFlag(controller);
        controller.mWindowManager.popWindow(false);
        VideoPlayerController.restoreDeviceScreen(controller);
        PlayerCore player = controller.player;
        if (player != null) {
            if (player.getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            if (release) {
                VideoPlayerController.releasePlayerWithoutStat(controller);
                VideoPlayerController.clearResumeProgress(controller);
            } else {
                if (player.getDisplayStatus() == MediaPlayerStateData.DisplayStatus.FullScreen) {
                    player.processCommand(5, null, null);
                }
                // the engine's view leaves its full screen too (a back key leaves only the player's)
                if (player.videoAdapter != null && player.videoAdapter.getVideoView() instanceof MediaView) {
                    ((MediaView) player.videoAdapter.getVideoView()).getController().enterFullScreen(false);
                }
                if (controller.combPlayer != null) {
                    controller.combPlayer.setMediaView(player);
                    // back into the card it was taken from (MSG_VIDEO_ATTACH, -1: the bound card)
                    VideoPlayerController.notifyPlayerMessage(controller, -1);
                }
            }
        }
        NotificationEvent event = NotificationEvent.obtain(NotificationIds.fullScreenChanged);
        event.extObj = Integer.valueOf(0);
        NotificationCenter.getInstance().notify(event);
    }
}
