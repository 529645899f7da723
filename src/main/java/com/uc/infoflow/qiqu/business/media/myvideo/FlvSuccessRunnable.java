/*
 * Delivers a successful FLV request later. The callback, the request info and the resolved
 * VideoSource are captured when the object is built. When run, it hands the info and the source to
 * onFlvResponseSuccess, and it skips delivery if the callback is null. Because it is a Runnable,
 * the caller decides which thread runs it.
 */
package com.uc.infoflow.qiqu.business.media.myvideo;

import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

final class FlvSuccessRunnable implements Runnable {
    final VideoRequestManager owner;
    final VPSResponseCallback callback;
    final VideoRequestInfo.FlvRequestInfo info;
    final VideoSource source;

    FlvSuccessRunnable(VideoRequestManager owner, VPSResponseCallback callback,
            VideoRequestInfo.FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        this.owner = owner;
        this.callback = callback;
        this.info = flvRequestInfo;
        this.source = videoSource;
    }

    @Override
    public final void run() {
        if (callback != null) {
            callback.onFlvResponseSuccess(info, source);
        }
    }
}
