/*
 * Three-picture card variant whose big image is placed on the left.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;

public final class ExpandedView extends ThreePicCard {

    public ExpandedView(Context context) {
        super(context);
    }

    @Override
    protected final boolean isBigImageLeft() {
        return true;
    }
}
