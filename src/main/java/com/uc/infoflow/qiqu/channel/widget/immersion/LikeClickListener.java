/*
 * Toggles an immersion card's like state on tap: it flips card.isCurrent, shows a toast when the
 * card becomes liked and updates the heart through the card's widget. It then reports the article,
 * author and channel ids to the card as action 405 for like or 391 for unlike.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toast.ToastManager;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * 点击红心的事件监听器
 */
final class LikeClickListener implements View.OnClickListener {
    final String articleId;
    final String authorId;
    final String channelId;
    final ImmersionCard2 card;

    LikeClickListener(ImmersionCard2 card, String articleId, String authorId, String channelId) {
        this.card = card;
        this.articleId = articleId;
        this.authorId = authorId;
        this.channelId = channelId;
    }

    @Override
    public final void onClick(View view) {
        card.isCurrent = !card.isCurrent;
        // The flag is read after it is flipped, so the toast, the heart and the action code all
        // follow the new state.
        if (card.isCurrent) {
            String like = ResTools.getUCString(R.string.infoflow_like_article);
            ToastManager.getInstance().showText(like, 0);
        }
        card.widget.setLoveState(card.isCurrent);

        ActionParams params = ActionParams.obtain();
        params.put(ParamKeys.ARTICLE_ID, articleId);
        params.put(ParamKeys.AUTHOR_ID, authorId);
        params.put(ParamKeys.CHANNEL_ID, channelId);
        card.handleAction(card.isCurrent ? 405 : 391, params, null);
        params.recycle();
    }
}
