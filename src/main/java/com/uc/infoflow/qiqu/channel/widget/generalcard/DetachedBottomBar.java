/*
 * Bottom bar for an ArticleImageCard; it keeps a reference to that card but reports no parent
 * container, because getParentContainer returns null.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.ArticleBottomBar;

final class DetachedBottomBar extends ArticleBottomBar {
    final ArticleImageCard owner;

    DetachedBottomBar(ArticleImageCard imageCard, Context context) {
        super(context);
        owner = imageCard;
    }
    
    @Override
    public final ViewParent getParentContainer() {
        return null;
    }
}
