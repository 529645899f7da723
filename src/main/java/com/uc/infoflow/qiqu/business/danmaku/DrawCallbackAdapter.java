/*
 * Receives the danmaku view's draw callbacks for a DanmakuPlayer; only prepared() acts, starting
 * the view so playback begins as soon as the prepare() issued by DanmakuPlayer.resume() completes,
 * and the other callbacks do nothing.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

final class DrawCallbackAdapter implements DrawHandler.Callback {
    final DanmakuPlayer player;

    DrawCallbackAdapter(DanmakuPlayer danmakuPlayer) {
        this.player = danmakuPlayer;
    }

    @Override
    public final void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public final void drawingFinished() {
    }

    @Override
    public final void danmakuShown(BaseDanmaku danmaku) {
    }

    @Override
    public final void prepared() {
        this.player.danmakuView.start();
    }
}
