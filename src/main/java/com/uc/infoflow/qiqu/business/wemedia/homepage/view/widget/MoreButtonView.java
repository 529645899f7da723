/*
 * Builds the "more" button row: a label followed by a small arrow, centred horizontally, with both
 * items vertically centred in the row. The label text is set later through setText. The colours
 * and the arrow image are given by theme names so the themed widgets can resolve them.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;
import com.uc.framework.auto.theme.ATTextView;
import com.uc.framework.auto.theme.ThemeImageView;

/**
 * 更多按钮视图
 */
final class MoreButtonView extends LinearLayout {
    private ATTextView textView;
    private ThemeImageView arrowView;

    public MoreButtonView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        this.textView = new ATTextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the 15dp value, already converted to pixels, is
        // used as is.
        this.textView.setTextSize(0, Utilities.convertDipToPixels(getContext(), 15.0f));
        this.textView.setTextColorName("default_gray50");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        // A 6dp right margin keeps the label off the arrow.
        textParams.setMargins(0, 0, (int) Utilities.convertDipToPixels(getContext(), 6.0f), 0);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        addView(this.textView, textParams);
        this.arrowView = new ThemeImageView(getContext());
        this.arrowView.setDrawable(ResTools.getXxhdpiDrawable("infoflow_titlebar_back.png", "default_grayblue"));
        this.arrowView.setAlpha(0.7f);
        // The back icon, rotated 180 degrees, points the other way and is drawn at 70% opacity.
        this.arrowView.setRotation(180.0f);
        // A fixed 20dp by 20dp square, whatever the image's own size.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int) Utilities.convertDipToPixels(getContext(), 20.0f), (int) Utilities.convertDipToPixels(getContext(), 20.0f));
        imageParams.gravity = Gravity.CENTER_VERTICAL;
        addView(this.arrowView, imageParams);
    }

    public final void setText(String text) {
        this.textView.setText(text);
    }
}
