package com.uc.framework.ui.customview.widget;

import android.content.Context;

/**
 * The size-locked image view (see BoundedImageView) under the name the article image card uses.
 */
public class UcImageView extends BoundedImageView {
    public UcImageView(Context context, boolean lockSize) {
        super(context, lockSize);
    }
}
