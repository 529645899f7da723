package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

/**
 * Tap on the author's avatar or name: opens the author's homepage.
 */
final class ImmersionAuthorClickListener implements View.OnClickListener {
    final ImmersionCard2 card;

    ImmersionAuthorClickListener(ImmersionCard2 card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        ImmersionCard2.openAuthorHomepage(card);
    }
}
