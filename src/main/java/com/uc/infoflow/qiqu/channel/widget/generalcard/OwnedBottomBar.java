/*
 * ImageAndTextLayout tied to an ArticleCard, which it returns from getCardParent; the forInfoFlow
 * flag goes straight to the superclass.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

final class OwnedBottomBar extends ImageAndTextLayout {
    final ArticleCard owner;

    OwnedBottomBar(ArticleCard articleCard, Context context, boolean forInfoFlow) {
        super(context, forInfoFlow);
        owner = articleCard;
    }
    
    @Override
    protected final ViewParent getCardParent() {
        return owner;
    }
}
