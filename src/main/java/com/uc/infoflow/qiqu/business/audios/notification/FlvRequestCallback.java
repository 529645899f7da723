package com.uc.infoflow.qiqu.business.audios.notification;

import android.net.Uri;

import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.util.base.thread.ThreadManager;

/**
 * Receives the play address of a track whose page had to be resolved first, and plays it on the
 * player's thread if that track is still the one asked for; a failure reaches the client as a
 * play error.
 */
final class FlvRequestCallback implements VPSResponseCallback {
    final AudioPlayerWrapper wrapper;
    final String id;
    final AudioTrack track;

    FlvRequestCallback(AudioPlayerWrapper wrapper, String id, AudioTrack track) {
        this.wrapper = wrapper;
        this.id = id;
        this.track = track;
    }

    @Override
    public final void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo requestInfo, final VideoSource videoSource) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                String url = videoSource != null ? videoSource.getCurrentUrl() : null;
                if (StringUtils.isEmpty(url)) {
                    wrapper.handleEvent(AudioPlayerConst.EVENT_ON_ERROR, -1, id, null);
                } else if (StringUtils.equals(id, wrapper.currentId)) {
                    track.setPlayUrl(url);
                    wrapper.player.playAudios(Uri.parse(url), id);
                    wrapper.refreshNotification();
                }
            }
        });
    }

    @Override
    public final void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo requestInfo, int code) {
        wrapper.handleEvent(AudioPlayerConst.EVENT_ON_ERROR, code, id, null);
    }
}
