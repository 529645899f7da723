package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

/**
 * Delete button whose expand container is the owning feature widget.
 */
final class OwnerDeleteButton extends BaseDeleteButton {

    final FeatureWidget widget;

    OwnerDeleteButton(FeatureWidget featureWidget, Context context) {
        super(context);
        this.widget = featureWidget;
    }

    @Override
    protected final ViewParent getParentView() {
        return this.widget;
    }
}
