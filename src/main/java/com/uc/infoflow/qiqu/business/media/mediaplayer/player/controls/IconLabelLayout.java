/*
 * A horizontal pair of an icon followed by a bold label, added in that order in the constructor.
 * setIcon replaces the icon's drawable, and the label is package-visible so code in this package
 * can fill it.
 */
package com.uc.infoflow.qiqu.business.media.mediaplayer.player.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.business.media.mediaplayer.view.MinWidthTextView;

public final class IconLabelLayout extends LinearLayout {
    private Context mContext;

    ImageView iconView;

    MinWidthTextView labelView;

    public IconLabelLayout(Context context) {
        super(context);
        mContext = context;
        iconView = new ImageView(mContext);
        labelView = new MinWidthTextView(mContext);
        labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        addView(iconView);
        addView(labelView);
    }
    public final void setIcon(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }
}
