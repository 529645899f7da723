/*
 * A FrameLayout subclass built with a null Context and no children.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.widget.FrameLayout;

public final class EmptyFrameLayout extends FrameLayout {
    protected EmptyFrameLayout() {
        super(null);
    }
}
