/*
 * AudioCardView that keeps the AudioInfoFlowCard holding it and returns that card from
 * getParentContainer, so the delete button's data source gets a real container.
 */
package com.uc.infoflow.qiqu.channel.widget.yousheng.audiocard;

import android.content.Context;
import android.view.ViewParent;

final class ParentedCardView extends AudioCardView {
    final AudioInfoFlowCard card;
    ParentedCardView(AudioInfoFlowCard audioInfoFlowCard, Context context) {
        super(context);
        this.card = audioInfoFlowCard;
    }

    @Override
    protected final ViewParent getParentContainer() {
        return this.card;
    }
}
