package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * The card's more button: opens the share and more-actions panel for the article (action 510,
 * which the video cards' more button opens too), with the article's extra data and source.
 */
final class ImmersionMoreClickListener implements View.OnClickListener {
    final ImmersionCard2 card;
    final String articleId;
    final Object itemExtra;
    final Object sourceInfo;

    ImmersionMoreClickListener(ImmersionCard2 card, String articleId, Object itemExtra, Object sourceInfo) {
        this.card = card;
        this.articleId = articleId;
        this.itemExtra = itemExtra;
        this.sourceInfo = sourceInfo;
    }

    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ARTICLE_ID, articleId);
        params.put(ParamKeys.EXTRA, itemExtra);
        params.put(ParamKeys.SOURCE, sourceInfo);
        params.put(ParamKeys.POSITION, card.position);
        params.put(ParamKeys.WIDGET, card);
        card.handleAction(510, params, null);
        params.recycle();
    }
}
