/*
 * On click, sends action code 411 with two null arguments to the card's observer, and does nothing
 * when the card has no observer.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import com.uc.infoflow.qiqu.channel.widget.base.AbstractInfoFlowCard;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    final AbstractInfoFlowCard card;

    DeleteClickListener(AbstractInfoFlowCard c) {
        this.card = c;
    }

    @Override
    public final void onClick(View v) {
        if(this.card.observer != null) {
            this.card.observer.handleAction(411, null, null);
        }

    }
}
