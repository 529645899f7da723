/*
 * Lets a card play and stop its GIF on its own.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

/**
 * gif是否可以自动播放
 */
public interface IGifAutoPlayable {

    public void autoPlayGif();

    public void autoTurnOffGif();

    public boolean isPlayable();
}
