/*
 * Forwards each click on the view it is attached to to the card item handler's handleClick,
 * passing along the clicked view.
 */
package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.view.View;

final class CardClickListener implements View.OnClickListener {
    final CardItemHandler handler;

    CardClickListener(CardItemHandler cardItemHandler) {
        this.handler = cardItemHandler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.handleClick(view);
    }
}
