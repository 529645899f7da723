/*
 * FrameLayout subclass whose only addition is a static helper returning the default 24 dp padding
 * in pixels.
 */
package com.uc.infoflow.qiqu.business.audios.widget;

import android.widget.FrameLayout;

import com.uc.base.util.temp.ResTools;

public final class PaddedFrameLayout extends FrameLayout {
    protected PaddedFrameLayout() {
        super(null);
    }

    public static int getDefaultPadding() {
        return ResTools.dpToPxI(24.0f);
    }
}
