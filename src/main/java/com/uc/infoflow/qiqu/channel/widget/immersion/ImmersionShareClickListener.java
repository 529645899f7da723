/*
 * Holds the share data given when the listener was built and, on tap, packs it with the card's
 * current article and position into pooled parameters for the card's action handler.
 */
package com.uc.infoflow.qiqu.channel.widget.immersion;

import android.view.View;

import com.uc.infoflow.qiqu.base.params.ActionParams;
import com.uc.infoflow.qiqu.base.params.ParamKeys;

/**
 * Tap on share: hands the card's article, title, share address and cover image to the share
 * action (510, as the video card's share button does).
 */
final class ImmersionShareClickListener implements View.OnClickListener {
    final ImmersionCard2 card;
    final String title;
    final String shareUrl;
    final String imageUrl;
    final int cardType;

    ImmersionShareClickListener(ImmersionCard2 card, String title, String shareUrl, String imageUrl, int cardType) {
        this.card = card;
        this.title = title;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
        this.cardType = cardType;
    }

    @Override
    public final void onClick(View v) {
        ActionParams params = ActionParams.obtain();
        // The article and position are read from the card at tap time, while the title, addresses
        // and type stay as they were when the listener was built.
        params.put(ParamKeys.ARTICLE, card.article);
        // The card type given at construction goes in as the type, so the share action can tell
        // which kind of card sent it.
        params.put(ParamKeys.TYPE, cardType);
        params.put(ParamKeys.URL, shareUrl);
        params.put(ParamKeys.TITLE, title);
        params.put(ParamKeys.IMAGE_URL, imageUrl);
        params.put(ParamKeys.POSITION, card.position);
        params.put(ParamKeys.WIDGET, card);
        card.handleAction(510, params, null);
        // Recycled as soon as handleAction returns, so the handler must copy anything it needs to
        // keep.
        params.recycle();
    }
}
