/*
 * Reacts to a value picked in a ConstellationChooseDialog. It renames the captured
 * ConstellationArticle and sends action 235, carrying the article and the holder's channel id, to
 * the owner's observer.
 */
package com.uc.infoflow.qiqu.channel.controller;

import com.uc.application.infoflow.model.bean.channelarticles.ConstellationArticle;
import com.uc.base.util.string.StringUtils;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;
import com.uc.infoflow.qiqu.channel.widget.model.ArticleItem;
import com.uc.infoflow.qiqu.channel.widget.constellation.ConstellationChooseDialog;

final class CityChooseListener implements ConstellationChooseDialog.OnChooseListener {
    final ConstellationArticle channelArticle;
    final ArticleItem channelHolder;
    final ArticleActionHandler owner;

    CityChooseListener(ArticleActionHandler owner, ConstellationArticle constellationArticle, ArticleItem articleItem) {
        this.owner = owner;
        this.channelArticle = constellationArticle;
        this.channelHolder = articleItem;
    }

    @Override
    public final void onChoose(String value) {
        // Empty picks and picks equal to the current name are ignored, so choosing the same value
        // again sends nothing and leaves the article unchanged.
        if (!StringUtils.isEmpty(value) && !StringUtils.equals(this.channelArticle.getName(), value)) {
            // The name is set before dispatch, so the article sent already carries the new value.
            this.channelArticle.setName(value);
            ActionParams params = ActionParams.obtain().put(ParamKeys.CHANNEL_ARTICLE, this.channelArticle);
            params.put(ParamKeys.CHANNEL_ID, Long.valueOf(this.channelHolder.channelId));
            this.owner.observer.handleAction(235, params, null);
            // Recycled only after handleAction returns, because the observer got params by
            // reference.
            params.recycle();
        }
    }
}
