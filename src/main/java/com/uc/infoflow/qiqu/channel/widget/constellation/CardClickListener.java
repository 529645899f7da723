/*
 * Passes each click to the card's handleAction as code 236 with two null arguments.
 */
package com.uc.infoflow.qiqu.channel.widget.constellation;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final ChannelActionHandler card;

    CardClickListener(ChannelActionHandler card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        this.card.handleAction(236, null, null);
    }
}
