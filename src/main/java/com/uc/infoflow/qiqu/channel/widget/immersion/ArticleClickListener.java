/*
 * Reports a tap on an article title to the owning card: it packs the title, URL, source and list
 * index into an ActionParams and sends it to the card as action 105.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * 点击标题事件监听器
 */
final class ArticleClickListener implements View.OnClickListener {
    final int index;
    final String url;
    final String title;
    final String source;
    final ImmersionCard2 card;

    ArticleClickListener(ImmersionCard2 card, String title, String url, String source, int index) {
        this.card = card;
        this.title = title;
        this.url = url;
        this.source = source;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        //点击标题
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.TITLE, title);
        params.put(ParamKeys.URL, url);
        params.put(ParamKeys.ARTICLE_SOURCE, source);
        params.put(ParamKeys.ARTICLE_INDEX, index);
        card.handleAction(105, params, null);
        // The params are recycled as soon as handleAction returns, so a handler that needs these
        // values later must copy them during the call.
        params.recycle();
    }
}
