/*
 * A horizontal LinearLayout (orientation 0) whose theme callback leaves it unchanged.
 */
package com.uc.framework.html.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public final class HorizontalBar extends LinearLayout implements ISkinCallback {

    public HorizontalBar(Context context) {
        super(context);
        setOrientation(0);
    }

    public final void onThemeChange() {
    }
}
