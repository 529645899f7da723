/*
 * Answers the delete button's container query by asking the ArticleBottomBar for its parent
 * container each time the query is made.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class CardContainerDataSource implements InfoflowCardDeleteButton.IDataSource {

    final ArticleBottomBar card;

    CardContainerDataSource(ArticleBottomBar _card) {
        card = _card;
    }

    @Override
    public final ViewParent getClickExpandContainor() {
        return card.getParentContainer();
    }
}
