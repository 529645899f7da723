package com.uc.infoflow.qiqu.business.media;

/**
 * The name some feed views use for {@link MediaPlayerManager}; it hands out that same instance.
 */
public final class MediaPlayManager {
    private MediaPlayManager() {
    }

    public static MediaPlayerManager getInstance() {
        return MediaPlayerManager.getInstance();
    }
}
