/*
 * Click handler for a VideoCard2 that packs its stored texts, URL and the article's video duration
 * into pooled ActionParams and hands them to the card as action 369.
 */
package com.uc.infoflow.qiqu.channel.widget.video;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class VideoClickListener implements View.OnClickListener {
    final String extraText;
    final String url;
    final VideoCard2 card;
    final Article article;
    final String subText;
    final String text;

    VideoClickListener(VideoCard2 card, String text, String url, String subText, String extraText, Article article) {
        this.card = card;
        this.text = text;
        this.url = url;
        this.subText = subText;
        this.extraText = extraText;
        this.article = article;
    }

    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.TEXT, this.text);
        params.put(ParamKeys.URL, this.url);
        params.put(ParamKeys.SUB_TEXT, this.subText);
        params.put(ParamKeys.EXTRA_TEXT, this.extraText);
        // The VIDEO_ID entry carries the value returned by getVideoDuration.
        params.put(ParamKeys.VIDEO_ID, this.article.getVideoDuration());
        this.card.handleAction(369, params, null);
        // The params come from a pool and are recycled right after the synchronous handleAction,
        // so handlers must not keep them.
        params.recycle();
    }
}
