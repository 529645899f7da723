/*
 * Gives the delete button this card as the parent that getClickExpandContainor returns.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class DeleteDataSource implements InfoflowCardDeleteButton.IDataSource {
    final SpecialArticleCard card;

    DeleteDataSource(SpecialArticleCard card) {
        this.card = card;
    }

    @Override
    public final ViewParent getClickExpandContainor() {
        return this.card;
    }
}
