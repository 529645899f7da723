package com.uc.infoflow.qiqu.channel.widget.immersion;

/**
 * Per-item playback state for the immersion list; index starts at 0 and pendingIndex uses -1 for
 * none set.
 */
public final class ImmersionData {
    public int index = 0;
    int pendingIndex = -1;
    boolean dirty = false;

    public String source = "";
    public boolean autoPlay = false;
    /** A load status was set and its load stat is not sent yet. */
    public boolean pendingLoadStat;
    public StatLoadStatus loadStatus = StatLoadStatus.DEF;
    boolean paused = false;

    public static enum StatLoadStatus {
        ANIMATION, ANIMATION_UP, ANIMATION_DOWN, AUTO_PLAY, CLICK, DEF
    }
}
