/*
 * Handles a tap on the card's title when the interval limiter allows it. It packs the card's
 * immersion widget, whether that widget already holds a video widget, and the article URL into
 * pooled params, and sends them to the card as action 22.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.base.util.view.AbsIntervalOnClickListener;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * 点击标题
 */
final class ImmersionActionClickListener extends AbsIntervalOnClickListener {
    final ImmersionCard2 card;

    ImmersionActionClickListener(ImmersionCard2 card, AbsIntervalOnClickListener.TimeIntervalLimiter limiter) {
        super(limiter);
        this.card = card;
    }

    @Override
    public void onClickInterval(View v) {
        // The params come from a pool, so they are recycled once handleAction returns. On the way
        // through, the card also adds its source type to them.
        ActionParams param = ActionParams.obtain();
        param.put(ParamKeys.IMMERSION_WIDGET, card.widget);
        param.put(ParamKeys.CONTAINS_VIDEO_WIDGET, card.widget.containVideoWidget());
        param.put(ParamKeys.ARTICLE_URL, ((Article) card.article).getUrl());
        card.handleAction(22, param, null);
        param.recycle();
    }
}
