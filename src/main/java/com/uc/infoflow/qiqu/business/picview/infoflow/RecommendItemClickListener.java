/*
 * Forwards a click to the tab's callback, passing the clicked view's tag cast to Article; a tag of
 * any other type throws ClassCastException.
 */
package com.uc.infoflow.qiqu.business.picview.infoflow;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;

final class RecommendItemClickListener implements View.OnClickListener {
    final PicViewRecommendTab tab;

    RecommendItemClickListener(PicViewRecommendTab picViewRecommendTab) {
        this.tab = picViewRecommendTab;
    }

    @Override
    public final void onClick(View v) {
        this.tab.callback.onItemClick((Article) v.getTag());
    }
}
