/*
 * A TextCardContent whose card parent is the ViewParent fixed at construction, returned unchanged
 * by getCardParent.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

final class OwnerDeleteButton extends TextCardContent {

    final ViewParent widget;

    OwnerDeleteButton(ViewParent featureWidget, Context context) {
        super(context);
        this.widget = featureWidget;
    }

    @Override
    protected final ViewParent getCardParent() {
        return this.widget;
    }
}
