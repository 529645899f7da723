/*
 * Non-clickable row holding a 1px line inset 12dp on each side, tinted default_grayblue at 10%
 * opacity.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;

public class DividerItem extends BaseItemView {

    protected View divider;

    public DividerItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        this.setClickable(false);

        divider = new View(getContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        int margin = (int) Utilities.convertDipToPixels(getContext(), 12);
        layoutParams.setMargins(margin, 0, margin, 0);
        addView(divider, layoutParams);

    }

    @Override
    protected final void onThemeChange() {
        divider.setBackgroundColor(ResTools.getColor("default_grayblue"));
        // Alpha is set on the view, not the colour, so the line is faded whatever colour the theme
        // returns.
        divider.setAlpha(0.1f);
    }

    /**
     * Only a positive margin replaces the right inset on the existing layout params; zero or
     * negative keeps the 12dp from initViews.
     */
    public final void setRightMargin(int margin) {
        if (0 < margin) {
            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) divider.getLayoutParams();
            layoutParams.rightMargin = margin;
        }
    }
}
