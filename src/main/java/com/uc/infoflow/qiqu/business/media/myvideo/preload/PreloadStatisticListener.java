/*
 * Routes the preload library's statistic upload callback to VideoPreloader.sendStatistics and
 * returns its result, so a null map yields false and any other map is recorded.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

import com.uc.apollo.preload.StatisticUploadListener;

import java.util.HashMap;

final class PreloadStatisticListener implements StatisticUploadListener {
    final VideoPreloader preloader;

    PreloadStatisticListener(VideoPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public final boolean onUpload(HashMap hashMap) {
        return this.preloader.sendStatistics(hashMap);
    }
}
