package com.uc.infoflow.qiqu.business.audios.preload;

import com.uc.infoflow.qiqu.business.audios.model.vps.audiopreload.AudioPreloader;
import com.uc.infoflow.qiqu.business.audios.notification.AudioServiceClient;

/**
 * Preloads the tracks of the current play list through the audio preloader, off the UI thread.
 */
public final class PreloadTask implements Runnable {
    final AudioPreloader preloader;

    public PreloadTask(AudioPreloader audioPreloader) {
        this.preloader = audioPreloader;
    }

    @Override
    public final void run() {
        preloader.preloadTracks(AudioServiceClient.getInstance().getPlaylist());
    }
}
