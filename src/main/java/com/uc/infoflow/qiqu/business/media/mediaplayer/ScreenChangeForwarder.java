package com.uc.infoflow.qiqu.business.media.mediaplayer;

import com.uc.apollo.media.SimpleMediaPlayerListener;

/**
 * Passes the engine view's own full-screen changes (its shell's full-screen button) to the
 * adapter's screen change listener.
 */
final class ScreenChangeForwarder extends SimpleMediaPlayerListener {
    final UcVideoViewAdapter owner;

    ScreenChangeForwarder(UcVideoViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onEnterFullScreen(boolean enter) {
        super.onEnterFullScreen(enter);
        if (this.owner.onScreenChangeListener != null) {
            if (enter) {
                this.owner.onScreenChangeListener.onEnterFullScreen();
            } else {
                this.owner.onScreenChangeListener.onExitFullScreen();
            }
        }
    }
}
