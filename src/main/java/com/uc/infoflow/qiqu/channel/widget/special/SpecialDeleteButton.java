/*
 * Delete button for the special head card: an InfoflowCardDeleteButton built on the given data
 * source, whose getDeletePadding returns 0 and which keeps its card.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.content.Context;

import com.uc.infoflow.qiqu.channel.widget.generalcard.InfoflowCardDeleteButton;

final class SpecialDeleteButton extends InfoflowCardDeleteButton {
    final SpecialArticleCard card;

    SpecialDeleteButton(SpecialArticleCard card, Context context, IDataSource iDataSource) {
        super(context, iDataSource);
        this.card = card;
    }

    @Override
    public final int getDeletePadding() {
        return 0;
    }
}
