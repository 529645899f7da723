/*
 * Single-line, centred text view whose measured width is raised to at least the value given to
 * setMinWidth; the measured height is left unchanged.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.view;

import android.content.Context;
import android.view.Gravity;

import com.uc.framework.ui.widget.TextView;

public final class MinWidthTextView extends TextView {
    private int minWidth = 0;

    public MinWidthTextView(Context context) {
        super(context);
        setSingleLine();
        setGravity(Gravity.CENTER);
    }

    @Override
    public final void setMinWidth(int minWidth) {
        // Only stores the value; it neither calls super nor requests a layout, so the floor takes
        // effect at the next measure pass.
        this.minWidth = minWidth;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: text measuring 40 px with minWidth 60 is reported as 60 px wide at its original
        // height.
        if (getMeasuredWidth() < minWidth) {
            setMeasuredDimension(minWidth, getMeasuredHeight());
        }
    }
}
