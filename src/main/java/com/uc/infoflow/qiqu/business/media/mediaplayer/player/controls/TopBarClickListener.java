/*
 * Routes clicks from TopBarView by view id to the owner's observer: id 31 sends 10023, and id 32,
 * the play-list button, sends 10020. Other ids are ignored.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.view.View;

final class TopBarClickListener implements View.OnClickListener {
    final TopBarView owner;

    TopBarClickListener(TopBarView topbarview) {
        owner = topbarview;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 31:
                owner.observer.handleMessage(10023, null, null);
                break;
            case 32:
                owner.observer.handleMessage(10020, null, null);
                break;
            default:
                break;
        }
    }
}
