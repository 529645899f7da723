/*
 * The row used as TopBarView's root. It asks the title to take focus whenever the row is attached
 * to a window or becomes visible itself, so the title's marquee can run.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

final class TopBarLayout extends LinearLayout {
    final TopBarView owner;

    TopBarLayout(TopBarView  topbarview, Context context) {
        super(context);
        this.owner = topbarview;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        owner.requestTitleFocus();
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the layout's own visibility counts; changes reported for ancestors are ignored.
        if (changedView == this && visibility == VISIBLE) {
            owner.requestTitleFocus();
        }
    }
}
