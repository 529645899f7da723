/*
 * Runs the base VPS preload request and then issues a SELECT_EPISODES request for the same player
 * info through the VideoRequestManager singleton.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.basepreload.BaseVpsPreloadManager;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoPlayerInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.myvideo.VideoRequestManager;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

import java.util.HashMap;

public class VideoVpsPreloadManager extends BaseVpsPreloadManager {
    @Override
    public final void requestVps(VideoPlayerInfo videoPlayerInfo, VPSResponseCallback callback, String url, HashMap params, int i) {
        super.requestVps(videoPlayerInfo, callback, url, params, i);
        // The follow-up request reports to the inherited vpsCallback rather than the callback
        // argument, and it passes the player info's flvFrom and the same trailing int.
        VideoRequestManager.getInstance().request(VideoRequestInfo.FlvRequestInfo.BussinessType.SELECT_EPISODES, videoPlayerInfo, this.vpsCallback, videoPlayerInfo.flvFrom, i);
    }
}
