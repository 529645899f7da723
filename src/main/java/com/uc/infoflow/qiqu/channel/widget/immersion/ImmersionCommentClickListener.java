package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.view.AbsIntervalOnClickListener;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Tap on the comment count: opens the comments of the card's article (action 138, as the other
 * video cards do). Taps closer together than the limiter's interval are dropped.
 */
final class ImmersionCommentClickListener extends AbsIntervalOnClickListener {
    final ImmersionCard2 card;

    ImmersionCommentClickListener(ImmersionCard2 card) {
        this.card = card;
    }

    @Override
    public void onClickInterval(View v) {
        if (!(card.article instanceof Article)) {
            return;
        }
        Article article = (Article) card.article;
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.CARD_DATA, article);
        params.put(ParamKeys.OPEN_TYPE, 2);
        params.put(ParamKeys.URL, article.getUrl());
        params.put(ParamKeys.TITLE, article.getSecondaryInfo().title);
        params.put(ParamKeys.POSITION, card.position);
        card.handleAction(138, params, null);
        params.recycle();
    }
}
