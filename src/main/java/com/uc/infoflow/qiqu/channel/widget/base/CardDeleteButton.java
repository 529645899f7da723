/*
 * Delete button tied to an ArticleBottomBar. Its getDeletePadding override always returns 0, and
 * all other behavior comes from InfoflowCardDeleteButton and its data source.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class CardDeleteButton extends InfoflowCardDeleteButton {

    final ArticleBottomBar card;

    CardDeleteButton(ArticleBottomBar _card, Context context, InfoflowCardDeleteButton.IDataSource ds) {
        super(context, ds);
        card = _card;
    }

    @Override
    public final int getDeletePadding() {
        return 0;
    }
}
