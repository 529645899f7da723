/*
 * Base layout for the guide overlays: each subclass must refresh its own colors when the theme
 * changes and run its own enter animation, and the static helper sets one visibility on several
 * views at once.
 */
package com.uc.infoflow.qiqu.business.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class AbstractGuideView extends LinearLayout {

    public AbstractGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractGuideView(Context context) {
        super(context);
    }

    public abstract void onThemeChange();

    public abstract void playEnterAnimation();

    public static void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
