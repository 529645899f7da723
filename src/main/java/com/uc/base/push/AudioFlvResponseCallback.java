package com.uc.base.push;

import android.net.Uri;

import com.uc.infoflow.qiqu.business.audios.download.AudioBean;
import com.uc.infoflow.qiqu.business.audios.tracking.StatsReporter;
import com.uc.infoflow.qiqu.business.media.mediaplayer.VideoRequestInfo;
import com.uc.infoflow.qiqu.business.media.mediaplayer.model.VideoSource;
import com.uc.infoflow.qiqu.business.vps.VPSResponseCallback;

//含有音频数据的VPS接口响应的回调实现
final class AudioFlvResponseCallback implements VPSResponseCallback {
    /**
     * completedCount is shared by all callbacks of one batch. scheduleDownload runs when it reaches
     * expectedCount.
     */
    final AudioPushHandler outer;
    final int expectedCount;
    final AudioBean bean;

    AudioFlvResponseCallback(AudioPushHandler listNode, AudioBean bean, int count) {
        outer = listNode;
        this.bean = bean;
        expectedCount = count;
    }

    @Override
    public final void onFlvResponseSuccess(VideoRequestInfo.FlvRequestInfo flvRequestInfo, VideoSource videoSource) {
        // A null videoSource leaves the bean out but still counts toward completion. Successful
        // beans go into failedBeans, the list passed to scheduleDownload.
        if (videoSource != null) {
            bean.parser = videoSource.getDefaultTitle();
            bean.url = videoSource.getCurrentUrl();
            bean.uri = Uri.parse(videoSource.getCurrentUrl());
            StatsReporter.getInstance().reportVpsError(1, 0, bean.id, "", "", flvRequestInfo, 2);
            //视频信息缓存
            outer.failedBeans.add(bean);
        }
        outer.completedCount++;

        if (outer.completedCount == expectedCount) {
            AudioPushHandler.scheduleDownload(outer, outer.failedBeans);
        }
    }

    @Override
    public final void onFlvResponseFail(VideoRequestInfo.FlvRequestInfo flvRequestInfo, int errorCode) {
        StatsReporter.getInstance().reportVpsError(2, errorCode, bean.id, bean.url, bean.umsId, flvRequestInfo, 2);
        // A failure counts toward completion but adds no bean.
        outer.completedCount++;

        if (outer.completedCount == expectedCount) {
            AudioPushHandler.scheduleDownload(outer, outer.failedBeans);
        }
    }
}
