/*
 * Forwards clicks to the card's current deleteClickListener, read at click time, with the delete
 * button as the source view; it does nothing when no listener is set.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.view.View;

final class DeleteButtonClickListener implements View.OnClickListener {

    final TitleDeleteCard card;

    DeleteButtonClickListener(TitleDeleteCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View v) {
        if(this.card.deleteClickListener != null) {
            this.card.deleteClickListener.onClick(this.card.getDeleteButton());
        }

    }
}
