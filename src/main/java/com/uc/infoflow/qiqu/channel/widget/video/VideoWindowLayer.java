/*
 * Variant of FadeInVideoWidget whose startAnimation covers the source window with a hidden opaque
 * black mask and sets up an upward, non-expanding-down clip. Its bottom edge starts at 0 and its
 * top at minus the video height without the title bar. The distances are derived before
 * startFadeAnimation runs.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;
import android.view.ViewGroup;

import com.uc.base.system.context.AppContextHolder;
import com.uc.framework.AbstractWindow;

public final class VideoWindowLayer extends FadeInVideoWidget {
    public VideoWindowLayer(Object obj) {
        super(obj);
    }

    @Override
    public final void startAnimation() {
        this.maskView = new View(AppContextHolder.getContext());
        this.maskView.setBackgroundColor(-16777216);
        this.maskView.setVisibility(4);
        ((AbstractWindow) this.fromWindow).baseLayer.addView(this.maskView, new ViewGroup.LayoutParams(-1, -1));
        this.expandDown = false;
        int titleBarHeight = getTitleBarHeight();
        int videoWidgetHeight = getVideoWidgetHeight() - titleBarHeight;
        this.bottomY = 0;
        // For example, a widget height of 600 and a title bar of 100 give endTop -500, topDistance
        // 500 and bottomDistance equal to windowHeight.
        this.endTop = this.bottomY - videoWidgetHeight;
        int i = (this.windowHeight - this.endTop) - videoWidgetHeight;
        this.topDistance = Math.abs(this.endTop);
        this.bottomDistance = Math.abs(i);
        startFadeAnimation();
    }
}
