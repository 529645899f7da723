/*
 * Forwards a click to the title bar's titleItemListener as onNovelTitleBack, doing nothing while
 * no listener is set.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import android.view.View;

final class TitleBarBackListener implements View.OnClickListener {
    final NovelTitleBar titleBar;

    TitleBarBackListener(NovelTitleBar novelTitleBar) {
        this.titleBar = novelTitleBar;
    }

    @Override
    public final void onClick(View v) {
        if (this.titleBar.titleItemListener != null) {
            this.titleBar.titleItemListener.onNovelTitleBack();
        }
    }
}
