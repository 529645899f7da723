/*
 * Supplies the danmaku view with its parser when DanmakuPlayer prepares it; its one override
 * returns a new, empty Danmakus collection, so playback starts with no preloaded comments.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

final class ControllerParser extends BaseDanmakuParser {
    final DanmakuPlayer player;

    ControllerParser(DanmakuPlayer danmakuPlayer) {
        this.player = danmakuPlayer;
    }

    @Override
    protected final IDanmakus rZ() {
        return new master.flame.danmaku.danmaku.model.android.Danmakus();
    }
}
