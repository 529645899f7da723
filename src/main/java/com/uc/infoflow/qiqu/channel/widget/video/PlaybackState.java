package com.uc.infoflow.qiqu.channel.widget.video;

/**
 * Where the comment page of the playing video was last opened from.
 */
final class PlaybackState {
    /** True when the comments were opened from the immersion view. */
    static boolean fromImmersion;

    private PlaybackState() {
    }
}
