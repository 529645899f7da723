package com.uc.infoflow.qiqu.business.media.mediaplayer.model;

/**
 * 播放的各种标志位
 */
public final class PlaybackFlags {
    /**
     * Plain flags, all false until something sets them.
     */
    public boolean isFullScreen;
    public boolean isLooping;
    public boolean isMuted;
    /** Display options of an item the feed hands to the player. */
    public boolean needHide;
    public boolean needShowTitle;
    public boolean needVideoList;
}
