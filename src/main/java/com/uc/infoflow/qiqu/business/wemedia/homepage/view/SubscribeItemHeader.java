/*
 * Lays out two public text views in a vertical stack, a smaller gray badge line and a larger
 * gray-blue description, inside 6 dp of top and bottom padding. Every size is converted from dp to
 * pixels for the current screen.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.view.Gravity;

import com.uc.base.util.temp.Utilities;
import com.uc.framework.auto.theme.ATTextView;

public final class SubscribeItemHeader extends LinearLayout {
    public ATTextView badgeText;
    public ATTextView descText;

    public SubscribeItemHeader(Context context) {
        super(context);
        // The badge sits above the description.
        setOrientation(LinearLayout.VERTICAL);
        int verticalPadding = (int) Utilities.convertDipToPixels(getContext(), 6);
        setPadding(0, verticalPadding, 0, verticalPadding);
        this.badgeText = new ATTextView(getContext());
        this.badgeText.setGravity(53);

        float textSize = Utilities.convertDipToPixels(getContext(), 15);
        this.badgeText.setTextSize(0, textSize);
        // Colours are given by theme colour name, not as fixed values.
        this.badgeText.setColorName("default_gray50");
        ATTextView atTextView = this.badgeText;
        LayoutParams layoutParams = new LayoutParams(-2, -2);
        layoutParams.leftMargin = (int) Utilities.convertDipToPixels(getContext(), 15);
        // Leaves 10 dp between the badge and the description.
        layoutParams.bottomMargin = (int) Utilities.convertDipToPixels(getContext(), 10);
        addView(atTextView, layoutParams);

        this.descText = new ATTextView(getContext());
        this.descText.setGravity(Gravity.LEFT);
        float lineSpacing = Utilities.convertDipToPixels(getContext(), 7);
        // Adds 7 dp of extra space between description lines and keeps the 1.0 multiplier.
        this.descText.setLineSpacing(lineSpacing, 1.0F);
        this.descText.setColorName("default_grayblue");
        textSize = Utilities.convertDipToPixels(getContext(), 16);
        this.descText.setTextSize(0, textSize);
        ATTextView atTextView2 = this.descText;
        LayoutParams layoutParams2 = new LayoutParams(-2, -2);
        // 15 dp on both sides, matching the badge's left margin, so the two texts line up.
        layoutParams2.setMargins((int) Utilities.convertDipToPixels(getContext(), 15), 0,
                (int) Utilities.convertDipToPixels(getContext(), 15), 0);
        addView(atTextView2, layoutParams2);
    }
}
