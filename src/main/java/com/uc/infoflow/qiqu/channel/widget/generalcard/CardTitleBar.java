/*
 * Ties a TitleAndBottomBar, built with mode argument 2, to an ImageAndTextCard, and answers
 * container-parent queries by forwarding to that card's getCardParent.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

import com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar;

final class CardTitleBar extends TitleAndBottomBar {
    final ImageAndTextCard owner;

    CardTitleBar(ImageAndTextCard owner, Context context) {
        super(context, 2);
        this.owner = owner;
    }

    @Override // com.uc.infoflow.qiqu.channel.widget.base.TitleAndBottomBar
    public final ViewParent getContainerParent() {
        return this.owner.getCardParent();
    }
}
