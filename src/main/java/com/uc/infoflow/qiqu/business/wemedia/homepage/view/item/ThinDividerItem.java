/*
 * Non-clickable row holding a full-width 8dp band in default_background_gray, recoloured on theme
 * change.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;

public class ThinDividerItem extends BaseItemView {

    private View divider;

    public ThinDividerItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        super.initViews();

        // Set non-clickable so the band does not react to taps.
        this.setClickable(false);

        divider = new View(getContext());
        // dpToPxI yields an integer pixel size, so no cast is needed as with convertDipToPixels
        // elsewhere.
        int height = ResTools.dpToPxI(8.0f);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(divider, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        divider.setBackgroundColor(ResTools.getColor("default_background_gray"));
    }

}
