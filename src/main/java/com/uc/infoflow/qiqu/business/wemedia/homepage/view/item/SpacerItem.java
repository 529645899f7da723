/*
 * Row consisting solely of a full-width 30dp block painted default_gray10, recoloured on theme
 * change.
 */
package com.uc.infoflow.qiqu.business.wemedia.homepage.view.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.base.util.temp.Utilities;

public class SpacerItem extends BaseItemView {

    private View divider;

    public SpacerItem(Context context) {
        super(context);
    }

    @Override
    protected final void initViews() {
        // super.initViews is not called; the base version is empty, so nothing is lost.
        divider = new View(getContext());
        // The height is converted from dips, so 30dp is 60px at density 2.
        int height = (int) Utilities.convertDipToPixels(getContext(), 30);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        addView(divider, layoutParams);
    }

    @Override
    protected final void onThemeChange() {
        divider.setBackgroundColor(ResTools.getColor("default_gray10"));
    }

}
