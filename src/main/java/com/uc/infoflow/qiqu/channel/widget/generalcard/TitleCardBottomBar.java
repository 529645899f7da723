package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

/**
 * Bottom bar of a title card; its delete button expands its click area within the title card.
 */
final class TitleCardBottomBar extends ArticleBottomBar {
    final TitleCardLayout owner;

    TitleCardBottomBar(TitleCardLayout owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final ViewParent getParentContainer() {
        return owner;
    }
}
