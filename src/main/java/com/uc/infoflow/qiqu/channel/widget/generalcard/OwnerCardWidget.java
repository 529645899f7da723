/*
 * Article bottom bar tied to a TextCardBase; its owner's parent view is what it reports as its
 * parent container.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class OwnerCardWidget extends ArticleBottomBar {

    /**
     * Card that built this bar, fixed at construction.
     */
    final TextCardBase owner;

    OwnerCardWidget(TextCardBase card, Context themeInfoProvider, boolean showDeleteButton) {
        super(themeInfoProvider, true);
        owner = card;
    }

    @Override
    public final ViewParent getParentContainer() {
        return owner.getParentView();
    }

}
