/*
 * Long-pressing a humorous card reports its article's first image URL to the card's observer as
 * action 511 and consumes the press.
 */
package com.uc.infoflow.qiqu.channel.widget.humorous;

import android.view.View;

import com.uc.application.infoflow.model.bean.channelarticles.Article;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

final class ImageLongClickListener implements View.OnLongClickListener {
    final HumorousCardView cardView;

    ImageLongClickListener(HumorousCardView humorousCardView) {
        this.cardView = humorousCardView;
    }

    @Override
    public final boolean onLongClick(View view) {
        // With no article, observer or first image it returns false, which leaves the long press
        // unconsumed.
        if (this.cardView.article == null || this.cardView.observer == null || Article.getFirstImage(this.cardView.article.getInfo()) == null) {
            return false;
        }
        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.IMAGE_URL, Article.getFirstImage(this.cardView.article.getInfo()).url);
        this.cardView.observer.handleAction(511, params, null);
        params.recycle();
        return true;
    }
}
