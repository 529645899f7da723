/*
 * An ArticleBottomBar that reports its owning ArticleCard as its parent container.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class ParentBoundBottomBar extends ArticleBottomBar {
    final ArticleCard owner;

    ParentBoundBottomBar(ArticleCard owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar
    public final ViewParent getParentContainer() {
        return this.owner;
    }
}
