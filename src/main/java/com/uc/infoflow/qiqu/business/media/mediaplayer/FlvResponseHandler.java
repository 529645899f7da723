/*
 * Receives the outcome of a video-source request. On success it merges the returned URLs, headers,
 * quality tags and tag list into the request's VideoPlayerInfo, picks one URL, and hands it to the
 * controller's player. The branch taken depends on whether the video came from an infoFlowCard or
 * an infoFlowDrama view. Every failure exit records a playResult code in controller.playState and
 * sends message 10028 to the controller. The fail callback also stores the error code and adjusts
 * the UI according to where the request came from.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer;

import android.net.Uri;
import android.os.Message;

import com.uc.base.system.NetworkUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.media.stat.MediaStatHelper;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.media.mediaplayer.player.CombMediaPlayer;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;
import com.uc.util.base.log.Log;

import java.util.Map;

final class FlvResponseHandler implements VPSResponseCallback {
    final VideoPlayerController controller;

    FlvResponseHandler(VideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        Log.i("VideoPlayerProviderController : ", "requestFlv response succ!!");
        VideoPlayerInfo currInfo = flvRequestInfo.playerInfo;
        // With no player info there is nothing to fill, so result code 4 is recorded and 10028 is
        // sent.
        if (currInfo == null) {
            Log.i("VideoPlayerProviderController : ", "requestFlv have no data");
            controller.playState.playResult = 4;
            controller.handleMessage(10028, null, null);
            return;
        }

        // A response for a page other than the controller's current video is dropped with result
        // code 5, so an older request cannot start playback over the video now shown.
        if (!currInfo.pageUrl.equals(controller.currentVideo.pageUrl)) {
            Log.i("VideoPlayerProviderController : ", "pageUrl not equal,should not play");
            controller.playState.playResult = 5;
            controller.handleMessage(10028, null, null);
            return;
        }

        MediaStatHelper.reportVpsTime();
        if (flvRequestInfo != null && videoSource != null) {
            // Each returned URL goes to addSource in order; a missing or empty list adds nothing.
            if (videoSource.urlList != null && videoSource.urlList.urls != null && !videoSource.urlList.urls.isEmpty()) {
                for (String src : videoSource.urlList.urls) {
                    Log.d("AbstractVideoPlayerController", "get video uri from flv cd server: uri is:  " + src);
                    currInfo.addSource(src);
                }
            }

            if (videoSource.urlList != null && videoSource.urlList.headers != null && !videoSource.urlList.headers.isEmpty()) {
                for (Map.Entry<String, String> entry : videoSource.urlList.headers.entrySet()) {
                    Log.d("AbstractVideoPlayerController", "get video header from flv cd server: key-->[" + entry.getKey() + "] value-->[" + entry.getValue() + "]");
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Headers with an empty key are skipped. Values are stored as they come, even
                    // when empty.
                    if (StringUtils.isNotEmpty(key)) {
                        currInfo.extraMap.put(key, value);
                    }
                }
            }

            // Qualities and the requested quality are replaced only when the response carries
            // tags, so an empty tag list keeps the earlier values.
            if (videoSource.tags != null && !videoSource.tags.isEmpty()) {
                currInfo.qualities = videoSource.tags;
                currInfo.quality = flvRequestInfo.quality;
            }

            if (videoSource.tagList != null && !videoSource.tagList.isEmpty()) {
                currInfo.danmakuList = videoSource.tagList;
            }
        }

        // A selectedIndex of 0 or less falls back to index 0. For example, selectedIndex 2 picks
        // sourceList.get(2) when there are three sources, but leaves playUrl null when there are
        // only two.
        int playIndex = 0;
        if (currInfo.selectedIndex > 0) {
            playIndex = currInfo.selectedIndex;
        }
        String playUrl = null;
        if (playIndex < currInfo.sourceList.size()) {
            playUrl = currInfo.sourceList.get(playIndex);
        }

        // An index past the end of the source list ends in the same result code, 4, as a missing
        // player info.
        if (playUrl == null) {
            Log.i("VideoPlayerProviderController : ", "requestFlv have no play url");
            controller.playState.playResult = 4;
            controller.handleMessage(10028, null, null);
            return;
        }

        SettingCache settingCache = controller.controlState;
        // The resolved URL is only handed to the player; logs and the stored record keep the original one.
        String targetUrl = playUrl;
        // The URL rewrite is attempted only when the network is connected and the cached setting
        // equals 1.
        boolean shouldOpt = NetworkUtil.isNetworkConnected() && 1 == settingCache.getCachedSetting();
        if (shouldOpt && StringUtils.isNotEmpty(playUrl)) {
            String optUrl = null;
            if (StringUtils.isNotEmpty(playUrl)) {
                Message msg = Message.obtain();
                msg.what = MessageIds.MSG_GET_VIDEO_PLAY_URL;
                msg.getData().putString("198B8E2C6427FDAB2F69852B8DACCD8D", playUrl);
                // The original URL is sent in a synchronous message. A reply that is not a String,
                // or is an empty String, leaves targetUrl as the original URL.
                Object rv = MessageDispatcher.getInstance().sendMessageSync(msg);
                if (rv instanceof String) {
                    optUrl = (String) rv;
                }
            }
            if (StringUtils.isNotEmpty(optUrl)) {
                targetUrl = optUrl;
            }
        }

        Uri uri = Uri.parse(targetUrl);
        Map<String, String> headers = currInfo.extraMap;
        // The branch is chosen by the player info's flvFrom, and both branches require the player
        // to still be attached to a parent view. A player removed while the request was pending
        // therefore gets no URI, and any other source value does nothing.
        switch (currInfo.flvFrom) {
            case infoFlowCard:
                if (controller.combPlayer != null && controller.player != null && controller.combPlayer.getParent() != null) {
                    Log.i("VideoPlayerProviderController : ", "media player set uri:" + playUrl);
                    controller.player.setVideoURI(uri, headers);
                    controller.currentVideo.setUrl(playUrl, headers);
                    // When showFreeFlowDialogIfNeeded reports that it showed a dialog, playback is
                    // not resumed here.
                    if (!VideoPlayerController.showFreeFlowDialogIfNeeded(controller)) {
                        controller.resumePlayback();
                    }
                    // Only the card branch switches combPlayer to show the media with its loading
                    // indicator; the drama branch leaves combPlayer untouched.
                    controller.combPlayer.setShowType(CombMediaPlayer.ShowType.MediaAndLoading);
                }
                break;
            case infoFlowDrama:
                if (controller.player != null && controller.player.getParent() != null) {
                    Log.i("VideoPlayerProviderController : ", "media player set uri:" + playUrl);
                    controller.player.setVideoURI(uri, headers);
                    controller.currentVideo.setUrl(playUrl, headers);
                    if (!VideoPlayerController.showFreeFlowDialogIfNeeded(controller)) {
                        controller.resumePlayback();
                    }
                }
                break;
        }
    }

    @Override
    public final void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo flvRequestInfo, int errorCode) {
        Log.i("VideoPlayerProviderController : ", "requestFlv response fail, errorCode:" + errorCode);
        // Here the branch follows the request's requestFrom. A negative code is handled as a
        // network failure, with a toast, a hidden overlay and MSG_VIDEO_REQUEST_FAILED for cards,
        // or by exiting full screen for drama. A positive code shows tips or sends 10039. A code
        // of 0 changes no UI in either branch.
        switch (flvRequestInfo.requestFrom) {
            case infoFlowCard:
                if (errorCode < 0) {
                    ToastManager toastManager = ToastManager.getInstance();
                    Theme theme = ThemeManager.getInstance().currentTheme;
                    toastManager.showText(Theme.getString(R.string.video_error_tips_net_check), 1);
                    controller.combPlayer.setShowType(CombMediaPlayer.ShowType.None);
                    controller.sendMessage(MessageIds.MSG_VIDEO_REQUEST_FAILED);
                } else if (errorCode > 0) {
                    controller.combPlayer.setShowType(CombMediaPlayer.ShowType.Tips);
                }
                break;
            case infoFlowDrama:
                if (errorCode > 0) {
                    controller.handleMessage(10039, null, null);
                } else if (errorCode < 0) {
                    VideoPlayerController.exitFullScreenAndClear(controller);
                }
                break;
        }

        controller.playState.vpsErrorCode = errorCode;
        // Negative codes map to play result 6 and all others, including 0, map to 1. For example,
        // -3 gives 6 and 2 gives 1.
        controller.playState.playResult = (errorCode < 0) ? 6 : 1;

        controller.handleMessage(10028, null, null);
    }
}
