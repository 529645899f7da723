/*
 * Three-picture card variant whose big image is not placed on the left.
 */
package com.uc.infoflow.qiqu.channel.widget.generalcard;

import android.content.Context;

public final class CompactView extends ThreePicCard {

    public CompactView(Context context) {
        super(context);
    }

    @Override
    protected final boolean isBigImageLeft() {
        return false;
    }
}
