package com.uc.infoflow.qiqu.channel.widget.video;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

/**
 * Runs after the fade-in show animation: removes the overlays, clears the web window's clip and
 * restores its background (the same clean-up ResetBackgroundTask does for the immersion animator).
 */
final class AnimationEndRunnable implements Runnable {
    final VideoShowAnimatorListener listener;

    AnimationEndRunnable(VideoShowAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FadeInVideoWidget transition = this.listener.card;
        transition.removeOverlays();
        ((InfoFlowWebWindow) transition.toWindow).clipBounds = null;
        transition.toWindow.setBackgroundColor(ResTools.getColor(transition.useDarkBackground ? "infoflow_item_video_bg_color" : "default_white"));
    }
}
