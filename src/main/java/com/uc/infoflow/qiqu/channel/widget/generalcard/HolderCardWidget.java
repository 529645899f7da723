/*
 * Article bottom bar owned by a TextCardContent, which returns that content's card parent as its
 * parent container.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class HolderCardWidget extends ArticleBottomBar {

    final TextCardContent owner;

    HolderCardWidget(TextCardContent card, Context themeInfoProvider) {
        super(themeInfoProvider);
        owner = card;
    }

    @Override
    public final ViewParent getParentContainer() {
        return owner.getCardParent();
    }

}
