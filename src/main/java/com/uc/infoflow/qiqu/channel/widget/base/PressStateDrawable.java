/*
 * State-list drawable that wraps a bitmap in a theme-adjusted PressableBitmapDrawable and applies
 * a single alpha value.
 */
package com.uc.infoflow.qiqu.channel.widget.base;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.uc.base.util.temp.ResTools;

public final class PressStateDrawable extends StateListDrawable {
    int alpha;
    boolean pressing;
    private Drawable drawable;

    public PressStateDrawable(Resources res, Drawable d, int alpha) {
        this.alpha = alpha;
        // d must be a BitmapDrawable, or this cast throws ClassCastException.
        this.drawable = ResTools.getCurrentThemeModeDrawable(new PressableBitmapDrawable(this, res, ((BitmapDrawable) d).getBitmap()));
        this.pressing = false;
        setAlpha(this.alpha);
        // Both entries use the same drawable; the empty state set matches any state.
        addState(new int[]{16842919}, this.drawable);
        addState(new int[0], this.drawable);
    }
}
