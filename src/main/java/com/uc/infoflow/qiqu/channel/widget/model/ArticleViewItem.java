/*
 * Adds a subtitle and a view to ArticleItem and can write all the fields back into ActionParams.
 */
package com.uc.infoflow.qiqu.channel.widget.model;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * 文章View数据对象类
 */
public final class ArticleViewItem extends ArticleItem {
    public String subtitle;
    public View view;

    @Override
    public final void fillFromParams(ActionParams params) {
        super.fillFromParams(params);

        this.subtitle = (String) params.get(ParamKeys.SUBTITLE, "");
        this.view = (View) params.get(ParamKeys.VIEW);
    }

    /**
     * Writes the same keys that fillFromParams reads. A null item yields empty params, and the
     * caller should recycle what it gets.
     */
    public static ActionParams toParams(ArticleViewItem articleViewItem) {
        ActionParams params = ActionParams.obtain();
        if (articleViewItem != null) {
            params.put(ParamKeys.ARTICLE, articleViewItem.article);
            params.put(ParamKeys.TIMESTAMP, articleViewItem.timestamp);
            params.put(ParamKeys.SOURCE_TYPE, articleViewItem.sourceType);
            params.put(ParamKeys.URL, articleViewItem.url);
            params.put(ParamKeys.TITLE, articleViewItem.title);
            params.put(ParamKeys.POSITION, articleViewItem.pos);
            params.put(ParamKeys.CHANNEL_ID, articleViewItem.channelId);

            params.put(ParamKeys.SUBTITLE, articleViewItem.subtitle);
            params.put(ParamKeys.VIEW, articleViewItem.view);
        }
        return params;
    }
}
