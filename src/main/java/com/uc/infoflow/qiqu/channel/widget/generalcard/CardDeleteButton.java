/*
 * Delete button tied to the TitleDeleteCard that created it, which reports zero delete padding.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;

final class CardDeleteButton extends InfoflowCardDeleteButton {

    /**
     * Card that built this button, set once in the constructor.
     */
    final TitleDeleteCard owner;

    CardDeleteButton(TitleDeleteCard card, Context themeInfoProvider, InfoflowCardDeleteButton.IDataSource dataSource) {
        super(themeInfoProvider, dataSource);
        owner = card;
    }

    @Override
    public final int getDeletePadding() {
        return 0;
    }

}
