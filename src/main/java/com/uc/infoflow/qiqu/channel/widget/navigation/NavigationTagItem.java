/*
 * Navigation list whose entries are single text tags. The overrides filter LinkCards with
 * isDisplayable, build one fixed-height TextView per entry, set its title and color it from the
 * current theme. Tags share the row by weight, with a right gap after every tag except the last.
 * Unlike the icon list, the unpressed background is the theme's gray tint rather than transparent,
 * so each tag sits on a visible chip.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.application.infoflow.model.bean.card.LinkCard;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.CustomStateListDrawable;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;

public final class NavigationTagItem extends AbstractNavigationTagList {
    public NavigationTagItem(Context context, IUiObserver uiEventHandler) {
        super(context, uiEventHandler);
    }

    @Override
    public final boolean isDisplayable(LinkCard item) {
        // Uses isValid(false, false), while the icon list uses (true, false). A null item is never
        // displayable.
        return item != null && item.isValid(false, false);
    }

    @Override
    public final View createItemView(boolean lastFlag) {
        int height = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_height);
        int textSize = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_text_size);
        int rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin);

        // Width 0 with weight 1 gives every tag an equal share of the row whatever its title
        // length. Long titles are cut with an ellipsis.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1f);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = lastFlag ? 0 : rightMargin;

        TextView v = new TextView(getContext());
        v.setSingleLine();
        v.setEllipsize(TextUtils.TruncateAt.END);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(lp);

        applyTheme(v);
        return v;
    }

    @Override
    protected final void bindItem(View view, LinkCard item) {
        // The cast means only views made by createItemView may be bound here. A null item leaves
        // the text unchanged.
        TextView v = (TextView) view;
        super.bindItem(view, item);
        if (v != null && item != null) {
            final String title = item.title;
            v.setText(title);
        }
    }

    @Override
    public final void applyTheme(View child) {
        applyTheme((TextView) child);
    }

    private static void applyTheme(TextView child) {
        if (child != null) {
            int pressedBkgColor = ResTools.getColor("default_gray10");
            int textColor = ResTools.getColor("default_grayblue");
            // Theme types 1 and 2 mask the alpha byte of the background color and keep its RGB
            // bits.
            switch (ThemeManager.getInstance().currentTheme.themeType) {
                case 1:
                    pressedBkgColor &= 0xcffffff;
                    break;
                case 2:
                    pressedBkgColor &= 0x4CFFFFFF;
                    break;
                default:
                    break;
            }
            // Clearing bit 31 drops the top alpha bit, e.g. alpha 0xFF becomes 0x7F, so the
            // pressed colors are more transparent than the normal ones.
            final int bkgColor = pressedBkgColor & ~0x80000000;
            final int pressedTextColor = textColor & ~0x80000000;
            CustomStateListDrawable stateListDrawable = new CustomStateListDrawable();
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_pressed
            }, new ColorDrawable(bkgColor));
            // The catch-all state uses the masked background itself, so unpressed tags show a
            // tinted chip and pressed tags a fainter one.
            stateListDrawable.addState(new int[]{}, new ColorDrawable(pressedBkgColor));
            child.setBackgroundDrawable(stateListDrawable);

            child.setTextColor(new ColorStateList(new int[][]{
                    new int[]{
                        android.R.attr.state_pressed
                    }, new int[]{}
            }, new int[]{
                    pressedTextColor, textColor
            }));

            int verticalMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin);
            // Only horizontal padding is set. The height comes from the layout params built in
            // createItemView.
            child.setPadding(verticalMargin, 0, verticalMargin, 0);
        }

    }
}
