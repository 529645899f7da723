package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.view.View;

/**
 * Dispatches the full-screen bottom bar's button clicks by view id: 31 (exit full screen) posts
 * 10023 like the top bar's back, 34 (danmaku) posts 10065 to switch the danmaku on or off.
 */
final class BottomBarClickListener implements View.OnClickListener {
    final BottomBarView owner;

    BottomBarClickListener(BottomBarView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 31:
                owner.observer.handleMessage(10023, null, null);
                break;
            case 34:
                owner.observer.handleMessage(10065, null, null);
                break;
            default:
                break;
        }
    }
}
