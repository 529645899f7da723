/*
 * Forwards a tap on the play area to the card as action 398 with no params. bind installs it only
 * on the card at playIndex.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

/**
 * 点击卡片
 */
final class ImmersionCardClickListener implements View.OnClickListener {
    final ImmersionCard2 card;

    ImmersionCardClickListener(ImmersionCard2 card) {
        this.card = card;
    }

    @Override
    public void onClick(View view) {
        card.handleAction(398, null, null);
    }
}
