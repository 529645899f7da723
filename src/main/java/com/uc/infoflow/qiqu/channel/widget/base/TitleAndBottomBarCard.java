/*
 * ArticleBottomBar placed inside a TitleAndBottomBar. Its getParentContainer is answered by that
 * bar's getContainerParent, so container lookups go through the enclosing title bar.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.Context;
import android.view.ViewParent;

final class TitleAndBottomBarCard extends ArticleBottomBar {

    final TitleAndBottomBar titleBar;

    TitleAndBottomBarCard(TitleAndBottomBar _titleBar, Context context, boolean flag) {
        super(context, flag);
        titleBar = _titleBar;
    }

    @Override
    public final ViewParent getParentContainer() {
        return titleBar.getContainerParent();
    }
}
