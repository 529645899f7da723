/*
 * A title bar for SmallImageCard that returns the card as its container parent instead of the row
 * layout it is actually added to.
 */
package com.uc.infoflow.qiqu.channel.widget.card;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;

final class CardTitleBar extends TitleAndBottomBar {
    final SmallImageCard card;

    CardTitleBar(SmallImageCard smallImageCard, Context context) {
        super(context, false);
        this.card = smallImageCard;
    }

    @Override
    public final ViewParent getContainerParent() {
        return this.card;
    }
}
