package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * Image-and-text content of an article card on normal screens; its delete button expands its
 * click area within the owning card.
 */
final class StandardArticleContentView extends ImageAndTextCard {
    final ArticleCard owner;

    StandardArticleContentView(ArticleCard owner, Context context, boolean isLeftImage) {
        super(context, isLeftImage);
        this.owner = owner;
    }

    @Override
    protected final ViewParent getCardParent() {
        return owner;
    }
}
