/*
 * A callback through which a GIF cell reports each completed animation loop, giving its index and
 * loop count.
 */
package com.uc.infoflow.qiqu.channel.widget.scenesrecommend.gif;

public interface ScenesGifAnimationListener {
    void onGifAnimationComplete(int index, int playCount);
}
