/*
 * Navigation list whose entries are vertical cells with an icon above a title. The overrides
 * supply the per-entry parts: isDisplayable filters LinkCards, createItemView builds a cell,
 * bindItem fills it with icon URL and title, and applyTheme colors it. Cells share the row by
 * equal weight, with a right gap that the last cell leaves out. Colors are read from the current
 * theme and turned into state lists, so a pressed cell shows a tinted background and a lower-alpha
 * title.
 */
package com.uc.infoflow.qiqu.channel.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class NavigationIconItem extends AbstractNavigationTagList {
    public NavigationIconItem(Context context, IUiObserver uiEventHandler) {
        super(context, uiEventHandler);
    }

    @Override
    public final boolean isDisplayable(LinkCard item) {
        // A null LinkCard is rejected, and any other must pass isValid(true, false). The text-tag
        // list uses (false, false) instead.
        return item != null && item.isValid(true, false);
    }

    @Override
    public final View createItemView(boolean lastFlag) {
        int rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin);

        // Weight 1 splits the row equally among cells. lastFlag drops the right margin so no gap
        // trails the final cell.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = lastFlag ? 0 : rightMargin;

        IconItemView iconItemView = new IconItemView(getContext());
        iconItemView.setLayoutParams(lp);
        // Theming at creation means a new cell already matches the current theme.
        applyTheme(iconItemView);

        return iconItemView;
    }

    @Override
    protected final void bindItem(View view, LinkCard item) {
        IconItemView v = (IconItemView) view;
        // The base binding runs first, then icon and title are set. A null item leaves both
        // unchanged.
        super.bindItem(view, item);
        if (v != null && item != null) {
            final String iconUrl = item.iconUrl;
            v.iconView.setImageUrl(iconUrl);

            final String title = item.title;
            v.titleView.setText(title);
        }
    }

    @Override
    public final void applyTheme(View child) {
        // The cast means only views built by createItemView may be passed here.
        applyTheme((IconItemView) child);
    }

    private static void applyTheme(IconItemView child) {
        if (child != null) {
            int pressedBkgColor = ResTools.getColor("default_gray10");
            int textColor = ResTools.getColor("default_grayblue");
            // Theme types 1 and 2 mask the alpha byte of the pressed background and keep its RGB
            // bits. Other types use the color as read.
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
            // Clearing bit 31 removes the top alpha bit. For example, an alpha of 0xFF becomes
            // 0x7F, so both the pressed background and the pressed text are semi-transparent forms
            // of their colors.
            final int bkgColor = pressedBkgColor & ~0x80000000;
            final int pressedTextColor = textColor & ~0x80000000;
            CustomStateListDrawable stateListDrawable = new CustomStateListDrawable();
            stateListDrawable.addState(new int[]{
                    android.R.attr.state_pressed
            }, new ColorDrawable(bkgColor));
            // Unpressed cells get a transparent background.
            stateListDrawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            child.setBackgroundDrawable(stateListDrawable);

            // ColorStateList takes the first matching state set, so the pressed entry must come
            // before the empty set, which matches everything.
            ColorStateList stateList = new ColorStateList(new int[][]{
                    new int[]{
                        android.R.attr.state_pressed
                    }, new int[]{}
            }, new int[]{
                    pressedTextColor, textColor
            });
            child.titleView.setTextColor(stateList);
            // The icon wrapper is told of the theme change as well, so the image follows the new
            // theme.
            child.iconView.onThemeChange();

            int verticalMargin = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
            int horizontalMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin);
            // Padding is read from dimension resources again on every theme pass.
            child.setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        }
    }

    /**
     * Cell view made of a square network icon above a single-line, end-ellipsized title. Both
     * children are package-visible so bindItem and applyTheme can reach them.
     */
    public static final class IconItemView extends LinearLayout {
        NetImageWrapper iconView;
        TextView titleView;

        public IconItemView(Context context) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            setGravity(Gravity.CENTER);

            int iconWidth = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_icon_size);
            int iconMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_icon_bottom_margin);
            LayoutParams lp = new LayoutParams(iconWidth, iconWidth);
            lp.bottomMargin = iconMargin;
            iconView = new NetImageWrapper(context);
            // The requested bitmap size equals the square layout size, so the loaded image fits
            // the icon slot.
            iconView.setBitmapSize(iconWidth, iconWidth);
            iconView.setShowBackgroundDrawable(false);
            addView(iconView, lp);

            titleView = new TextView(getContext());
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER);
            int textSize = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_title_size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            addView(titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
