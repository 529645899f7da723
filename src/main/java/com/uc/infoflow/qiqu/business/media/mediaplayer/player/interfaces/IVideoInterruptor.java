package com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces;

/**
 * Decides whether playback has to stop for an outside reason (network guard, focus loss).
 */
public interface IVideoInterruptor {

    /** True when playback was stopped for the given reason. */
    boolean interruptorPlaying(int reason);
}
