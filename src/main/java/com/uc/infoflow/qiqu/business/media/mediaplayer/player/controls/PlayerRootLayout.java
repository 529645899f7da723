/*
 * A FrameLayout that meets the MediaController interface without any controls of its own: show,
 * hide and setMediaPlayer do nothing, and isShowing always returns false. Its one real action is
 * setAnchorView, which inserts this layout into the anchor's parent so it covers that parent's
 * area.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.uc.apollo.widget.MediaController;

/**
 * 空实现的MediaController，挂载到锚点View的父容器上
 */
public final class PlayerRootLayout extends FrameLayout implements MediaController {

    public PlayerRootLayout(Context context) {
        super(context);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public final void setMediaPlayer(MediaPlayerControl player) {}

    @Override
    public final void setAnchorView(ViewGroup view) {
        // Attaches only when the anchor already has a ViewGroup parent; otherwise the call does
        // nothing. The layout fills that parent and is centered in it.
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            ViewGroup parent = (ViewGroup) view.getParent();
            // A second call while already attached throws, because addView rejects a child that
            // already has a parent.
            parent.addView(this, params);
        }
    }

    @Override
    public final boolean playInMobileNetwork() {
        return true;
    }

    @Override
    public final void show(int timeout) {}

    @Override
    public final void show() {}

    @Override
    public final boolean isShowing() {
        return false;
    }

    @Override
    public final void hide() {}
}
