/*
 * Turns a click on an immersion card into action 138 sent through the card's own handleAction. It
 * packs the card's article, fetch time, URL, secondary-info title and position into a pooled
 * ActionParams. The params are recycled once the call returns.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.view.AbsIntervalOnClickListener;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ArticleClickListener2 extends AbsIntervalOnClickListener {
    final ImmersionCard2 card;

    ArticleClickListener2(ImmersionCard2 immersionCard2) {
        this.card = immersionCard2;
    }

    @Override
    public final void onClickInterval(View view) {
        // The click is dropped when the card has no observer. No fields are read in that case.
        if (this.card.observer != null && view != null) {
            ActionParams params = ActionParams.obtain();
            params.put(ParamKeys.ARTICLE, this.card.article);
            params.put(ParamKeys.FETCH_TIME, this.card.article.getFetchTime());
            // The URL and title lines cast the card's article to Article, so both assume it is
            // one.
            params.put(ParamKeys.URL, ((Article) this.card.article).getUrl());
            params.put(ParamKeys.TITLE, ((Article) this.card.article).getSecondaryInfo().title);
            params.put(ParamKeys.POSITION, this.card.position);
            this.card.handleAction(138, params, null);
            params.recycle();
        }
    }
}
