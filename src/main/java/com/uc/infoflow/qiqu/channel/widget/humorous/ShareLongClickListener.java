/*
 * Handles a long press on a humorous item. If the item has an article, an observer and a first
 * image, it sends that image's URL as action 511.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ShareLongClickListener implements View.OnLongClickListener
{
    final HumorousItemView itemView;

    ShareLongClickListener(HumorousItemView humorousItemView)
    {
        itemView = humorousItemView;
    }

    @Override
    public final boolean onLongClick(View v)
    {
        // Returning false when any piece is missing leaves the long press unconsumed.
        if (itemView.article == null || itemView.observer == null || Article.getFirstImage(((Article) itemView.article).getInfo()) == null)
        {
            return false;
        }
        else
        {
            ActionParams param = ActionParams.obtain();
            param.put(ParamKeys.URL, Article.getFirstImage(((Article) itemView.article).getInfo()).url);
            itemView.observer.handleAction(511, param, null);
            param.recycle();
            // Returning true consumes the long press.
            return true;
        }
    }
}
