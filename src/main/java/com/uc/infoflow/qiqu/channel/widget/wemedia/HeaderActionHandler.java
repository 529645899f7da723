package com.uc.infoflow.qiqu.channel.widget.wemedia;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.uc.application.infoflow.model.bean.article.WeMediaItemData2;
import com.uc.application.infoflow.model.bean.channelarticles.AdArticle;
import com.uc.framework.MessageDispatcher;
import com.uc.framework.MessageIds;

/**
 * Handles a tap on the follow button of a we-media article card's header: it sends the author of
 * the card's article with its current follow state, the same message a tap on a recommended
 * author sends. Nothing is sent while the card holds no we-media article.
 */
final class HeaderActionHandler implements View.OnClickListener {
    final WeMediaArticleCard card;

    HeaderActionHandler(WeMediaArticleCard card) {
        this.card = card;
    }

    @Override
    public final void onClick(View view) {
        if (!(card.getArticle() instanceof AdArticle)) {
            return;
        }
        WeMediaItemData2 author = (WeMediaItemData2) ((AdArticle) card.getArticle()).getContent();
        Message message = Message.obtain();
        message.what = MessageIds.WEMEDIA_CARD_CLICK;
        Bundle bundle = new Bundle();
        bundle.putString("wm_id", author.wmId);
        bundle.putString("name", author.name);
        bundle.putString("avatar_url", author.authorIcon == null ? null : author.authorIcon.url);
        bundle.putBoolean("followed", card.isHeaderFollowed());
        message.obj = bundle;
        MessageDispatcher.getInstance().sendMessage(message);
    }
}
