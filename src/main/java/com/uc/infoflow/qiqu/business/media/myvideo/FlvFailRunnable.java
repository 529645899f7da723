/*
 * Delivers an FLV request failure later: when run, it passes the stored request info to the
 * callback's onFlvResponseFail with the fixed code -100002. Nothing happens if no callback was
 * given. Because it is a Runnable, the caller decides which thread or queue runs it.
 */
package com.uc.infoflow.qiqu.business.media.myvideo;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

final class FlvFailRunnable implements Runnable {
    final VideoRequestManager owner;
    final VPSResponseCallback callback;
    final VideoRequestInfo.FlvRequestInfo info;

    FlvFailRunnable(VideoRequestManager owner, VPSResponseCallback callback, VideoRequestInfo.FlvRequestInfo flvRequestInfo) {
        this.owner = owner;
        this.callback = callback;
        this.info = flvRequestInfo;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFlvResponseFail(info, -100002);
        }
    }
}
