/*
 * Creates thin colored divider views and appends them to a LinearLayout. Each static factory
 * chooses a side margin and a height and hands them to createDivider, which wraps the new view in
 * a helper. The helper's onThemeChange sets the view's color. removeDivider takes a divider view
 * back out of its layout.
 */
package com.uc.infoflow.qiqu.business.settings;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.skinmgmt.ISkinCallback;

public final class DividerHelper implements ISkinCallback {

    /**
     * Must be set before onThemeChange runs; createDivider assigns it first and only then applies
     * the color.
     */
    public View divider;

    public DividerHelper()
    {
    }

    public static DividerHelper addDivider(Context context, LinearLayout layout)
    {
        return createDivider(context, layout, ResTools.getDimenInt(R.dimen.setting_item_margin), 1);
    }

    public static DividerHelper addInnerDivider(Context context, LinearLayout layout)
    {
        return createDivider(context, layout, ResTools.getDimenInt(R.dimen.inner_setting_item_left_margin), 1);
    }

    public static DividerHelper addSmallDivider(Context context, LinearLayout layout)
    {
        // Full width with no margin and 8 dp tall, unlike the 1 px lines the other factories
        // create.
        return createDivider(context, layout, 0, ResTools.dpToPxI(8F));
    }

    public static DividerHelper addFullWidthDivider(Context context, LinearLayout layout, int i)
    {
        return createDivider(context, layout, 0, 1);
    }

    private static DividerHelper createDivider(Context context, LinearLayout layout, int margin, int height)
    {
        DividerHelper helper = new DividerHelper();
        helper.divider = new View(context);
        // The color is applied before the view is added, so the divider is themed before it enters
        // the layout.
        helper.onThemeChange();
        // -1 is MATCH_PARENT; height is in pixels and margin is the same on both sides.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, height);
        dividerParams.rightMargin = margin;
        dividerParams.leftMargin = margin;
        layout.addView(helper.divider, dividerParams);
        return helper;
    }

    /**
     * A null view is ignored, so this can be called when no divider was ever added.
     */
    public static void removeDivider(LinearLayout layout, View view)
    {
        if(view != null)
            layout.removeView(view);
    }

    @Override
    public final void onThemeChange()
    {
        divider.setBackgroundColor(ResTools.getColor("default_gray10"));
    }
}
