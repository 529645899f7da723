/*
 * Wraps a full-size DanmakuView in a FrameLayout and builds the DanmakuControl that feeds it,
 * giving the control a DanmakuPlayer bound to that same view; resume() then starts fetching and
 * playback together.
 */
package com.uc.infoflow.qiqu.business.danmaku;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.NotificationCenter;

import master.flame.danmaku.ui.widget.DanmakuView;

public final class DanmakuContainer extends FrameLayout {
    public DanmakuControl control;
    private DanmakuView danmakuView = new DanmakuView(getContext());

    public DanmakuContainer(Context context, String title, String commentUrl, int duration) {
        super(context);
        // -1 by -1 is MATCH_PARENT for both width and height, so the view fills the container.
        addView(this.danmakuView, -1, -1);
        this.control = new DanmakuControl(title, commentUrl, duration, new DanmakuPlayer(this.danmakuView));
    }

    public final void resume() {
        this.control.requestMore();
        this.control.danmakuPlayer.resume();
        this.control.playing = true;
        // control.stop() unregisters, so a control stopped and resumed hears MESSAGE_06 again.
        NotificationCenter.getInstance().register(this.control, NotificationIds.APP_FOREGROUND_CHANGED);
    }
}
