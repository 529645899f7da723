/*
 * Callback passed to PreLoader.add for each queued video; it holds the owning VideoPreloader, and
 * onInfo takes no action on the id, what and extra values it receives.
 */
package com.uc.infoflow.qiqu.business.media.myvideo.preload;

import com.uc.apollo.preload.PreloadListener;

final class PreloadEventListener implements PreloadListener {
    final VideoPreloader preloader;

    PreloadEventListener(VideoPreloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public final void onInfo(String id, int what, int extra) {
    }
}
