/*
 * Forwards a delete-button click to the card's deleteClickListener, passing the delete button
 * itself; a null listener makes the click do nothing.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final SpecialArticleCard card;

    DeleteClickListener(SpecialArticleCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (card.deleteClickListener != null) {
            card.deleteClickListener.onClick(card.getDeleteButton());
        }
    }
}
