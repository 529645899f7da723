package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

/**
 * Adds a themed divider view to a LinearLayout and keeps the view so its colour can follow theme
 * changes.
 */
public final class DividerHelper implements ISkinCallback {

    public View divider;

    public DividerHelper()
    {
    }

    public static DividerHelper addDivider(Context context, LinearLayout linearlayout)
    {
        // Standard divider: 1px high, with the item margin on both sides.
        return createDivider(context, linearlayout, ResTools.getDimenInt(R.dimen.setting_item_margin), 1);
    }

    public static DividerHelper addInnerDivider(Context context, LinearLayout linearlayout)
    {
        return createDivider(context, linearlayout, ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin), 1);
    }

    public static DividerHelper addSmallDivider(Context context, LinearLayout linearlayout)
    {
        // Full-width gap 8dp high, used as a section separator rather than a line.
        return createDivider(context, linearlayout, 0, ResTools.dpToPxI(8F));
    }

    public static DividerHelper addFullWidthDivider(Context context, LinearLayout linearlayout, int i)
    {
        // The int argument is not used; the divider is always full width and 1px high.
        return createDivider(context, linearlayout, 0, 1);
    }

    private static DividerHelper createDivider(Context context, LinearLayout linearlayout, int i, int j)
    {
        DividerHelper dividerhelper = new DividerHelper();
        dividerhelper.divider = new View(context);
        // The colour is set before the view is added, so the divider never shows uncoloured.
        dividerhelper.onThemeChange();
        // -1 is MATCH_PARENT; j is the height in pixels and i the same margin on both sides.
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(-1, j);
        layoutparams.rightMargin = i;
        layoutparams.leftMargin = i;
        linearlayout.addView(dividerhelper.divider, layoutparams);
        return dividerhelper;
    }

    public static void removeDivider(LinearLayout linearlayout, View view)
    {
        // A null view is ignored, so callers may pass a divider that was never created.
        if(view != null)
            linearlayout.removeView(view);
    }

    @Override
    public final void onThemeChange()
    {
        divider.setBackgroundColor(ResTools.getColor("default_gray10"));
    }
}
