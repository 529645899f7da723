/*
 * Adapts a BaseCardLayout to the delete button's data-source interface by forwarding
 * getClickExpandContainor to the card's abstract getClickExpandContainer, so each subclass picks
 * the container.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class CardLayoutDataSource implements InfoflowCardDeleteButton.IDataSource {

    final BaseCardLayout card;

    CardLayoutDataSource(BaseCardLayout baseCardLayout) {
        card = baseCardLayout;
    }

    @Override
    public final ViewParent getClickExpandContainor() {
        return card.getClickExpandContainer();
    }
}
