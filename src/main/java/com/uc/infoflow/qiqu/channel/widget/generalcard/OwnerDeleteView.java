/*
 * An ImageCardBase whose parent view is the container given at construction; getParentView returns
 * it unchanged.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;
import android.view.ViewParent;

final class OwnerDeleteView extends ImageCardBase {

    final ViewParent container;

    OwnerDeleteView(ViewParent container, Context context) {
        super(context);
        this.container = container;
    }

    @Override
    protected final ViewParent getParentView() {
        return this.container;
    }
}
