/*
 * Handles a click on a video item by sending action 22 to the item, with the item's article and
 * the item itself as params, then logs a topic-list stat when the article is a full Article.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.base.stat.WaStatTracker;

final class ArticleClickListener2 implements View.OnClickListener {
    final VideoItemView itemView;

    ArticleClickListener2(VideoItemView videoItemView) {
        this.itemView = videoItemView;
    }

    @Override
    public final void onClick(View view) {
        ActionParams obtain = ActionParams.obtain();
        obtain.put(ParamKeys.ARTICLE, this.itemView.article);
        obtain.put(ParamKeys.VIEW, this.itemView);
        this.itemView.handleAction(22, obtain, null);
        // The params are recycled only after handleAction returns, so the handler reads them while
        // they still hold the article and view.
        obtain.recycle();
        // Other article types skip the stat, and an Article's secondary info must be non-null
        // here.
        if (this.itemView.article instanceof Article) {
            Article article = (Article) this.itemView.article;
            WaStatTracker.getInstance().reportTopicList(article.getId(), article.getSecondaryInfo().title);
        }
    }
}
