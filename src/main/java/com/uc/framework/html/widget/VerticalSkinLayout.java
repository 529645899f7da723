/*
 * A vertical LinearLayout whose children are centered vertically and left-aligned (gravity 19 is
 * CENTER_VERTICAL | LEFT). Theme changes need no work.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public final class VerticalSkinLayout extends LinearLayout implements ISkinCallback {
    public VerticalSkinLayout(Context context) {
        super(context);
        setOrientation(1);
        setGravity(19);
    }

    @Override
    public final void onThemeChange() {
    }
}
