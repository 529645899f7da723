/*
 * Builds a horizontal header with a 4dp full-height colored bar on the left and, beside it, a
 * vertical column with a large title line over a smaller description line.
 */
package com.uc.infoflow.qiqu.channel.widget.video.feed;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.util.temp.ResTools;

public final class SpecialTitleView extends LinearLayout {
    /**
     * No text is set here; these package-visible views only receive their size and color in the
     * constructor.
     */
    TextView descText;
    TextView titleText;

    private ImageView leftBar;

    private LinearLayout textLayout;

    public SpecialTitleView(Context context) {
        super(context);
        // The 100dp top padding pushes both the bar and the text down, and 12dp is kept on each
        // side.
        setPadding(ResTools.dpToPxI(12.0F), ResTools.dpToPxI(100.0F), ResTools.dpToPxI(12.0F), 0);
        leftBar = new ImageView(getContext());
        addView(leftBar, new LinearLayout.LayoutParams(ResTools.dpToPxI(4.0F), -1));
        textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = ResTools.dpToPxI(13.0F);
        addView(textLayout, layoutParams);
        titleText = new TextView(getContext());
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value from dpToPxI is used as is.
        titleText.setTextSize(0, ResTools.dpToPxI(24.0F));
        textLayout.addView(titleText);
        descText = new TextView(getContext());
        descText.setTextSize(0, ResTools.dpToPxI(13.0F));
        textLayout.addView(descText);
        // The bar and the title share one color resource so they match, and the description uses a
        // separate color.
        leftBar.setBackgroundColor(ResTools.getColor("media_special_title_color"));
        titleText.setTextColor(ResTools.getColor("media_special_title_color"));
        descText.setTextColor(ResTools.getColor("media_special_desc_color"));
    }
}
