/*
 * Handles a tap on the card's thumbnail by asking the card's observer to open the article's title
 * image link. It fills pooled ActionParams with the bound article data, the link URL and the
 * title, sends them with action code 328, and then recycles them.
 */
package com.uc.infoflow.qiqu.channel.widget.special;

import android.text.TextUtils;
import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.BaseChannelArticle;
import com.uc.application.infoflow.model.bean.channelarticles.TaggedImagesCard;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class OpenArticleListener implements View.OnClickListener {
    final SpecialArticleCard card;
    final TaggedImagesCard article;
    final BaseChannelArticle data;

    OpenArticleListener(SpecialArticleCard card, TaggedImagesCard article, BaseChannelArticle baseChannelArticle) {
        this.card = card;
        this.article = article;
        data = baseChannelArticle;
    }

    @Override
    public final void onClick(View view) {
        if (this.card.observer != null) {
            String url = this.article.titleImageLink.url;
            // The click does nothing when there is no observer or the link URL is empty.
            if (!TextUtils.isEmpty(url)) {
                ActionParams params = ActionParams.obtain();
                params.put(ParamKeys.ARTICLE_DATA, this.data);
                params.put(ParamKeys.URL, url);
                params.put(ParamKeys.TITLE, this.article.getInfo().title);
                this.card.observer.handleAction(328, params, null);
                // The params come from a pool via obtain, so they go back to it once handleAction
                // has returned.
                params.recycle();
            }
        }
    }
}
