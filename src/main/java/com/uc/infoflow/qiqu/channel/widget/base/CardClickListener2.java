/*
 * Forwards a click on any view to the card's deleteClickListener, passing the card's delete button
 * as the clicked view. Does nothing when no listener is set.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.View;

final class CardClickListener2 implements View.OnClickListener {

    final ArticleBottomBar card;

    CardClickListener2(ArticleBottomBar _card) {
        card = _card;
    }

    @Override
    public final void onClick(View view) {
        if (card.deleteClickListener != null) {
            View deleteView = card.getDeleteButton();
            card.deleteClickListener.onClick(deleteView);
        }
    }
}
