package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.view.View;

/**
 * Sends action 411 to the card's UI observer; does nothing when no observer is set.
 */
final class DeleteClickListener implements View.OnClickListener {

    final ActionCard card;

    DeleteClickListener(ActionCard c) {
        this.card = c;
    }

    @Override
    public final void onClick(View v) {
        if(this.card.uiObserver != null) {
            this.card.uiObserver.handleAction(411, null, null);
        }

    }
}
