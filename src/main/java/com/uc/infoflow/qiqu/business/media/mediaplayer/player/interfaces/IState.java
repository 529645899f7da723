package com.uc.infoflow.qiqu.business.media.mediaplayer.player.interfaces;

/**
 * One value of a player state dimension (play, hover, display, lock, extend, danmaku). Its value
 * is a single bit, so that rules can match several values of a dimension with one mask.
 */
public interface IState {
    int value();
}
