/*
 * Concrete navigation row whose items each show an icon beside a single-line title and
 * description. Items are built and restyled by the same applyItemStyle routine, so a theme change
 * rebuilds backgrounds, text colours, icon theme and padding from current resources. A card counts
 * as displayable when it is non-null and LinkCard.isValid(true, true) accepts it.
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
import com.uc.framework.resources.StateDrawable;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.TextView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.netimage.NetImageWrapper;

public final class NavigationTagList extends AbstractNavigationTagList {
    public NavigationTagList(Context context, IUiObserver observer) {
        super(context, observer);
    }

    @Override
    public final boolean isDisplayable(LinkCard linkCard) {
        return linkCard == null ? false : linkCard.isValid(true, true);
    }

    @Override
    public final View createItemView(boolean isFirst) {
        int rightMargin = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin);
        // Every item gets weight 1, so the items share the row width equally.
        LayoutParams flip = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        flip.gravity = Gravity.CENTER;
        // Only the first-created item has no right margin; the base class keeps that view
        // rightmost, so no gap trails the row.
        flip.rightMargin = isFirst ? 0 : rightMargin;

        NavigationTagItem tagItem = new NavigationTagItem(getContext());
        tagItem.setLayoutParams(flip);
        applyItemStyle(tagItem);

        return tagItem;
    }

    @Override
    public final void applyTheme(View view) {
        applyItemStyle((NavigationTagItem) view);
    }

    @Override
    protected final void bindItem(View view, LinkCard card) {
        NavigationTagItem item = (NavigationTagItem) view;
        super.bindItem(item, card);
        // A null view or card leaves the item unchanged.
        if (item == null || card == null) {
            return;
        }

        String imgUrl = card.iconUrl;
        item.netImage.setImageUrl(imgUrl);

        String title = card.title;
        item.titleView.setText(title);

        String desc = card.desc;
        item.descView.setText(desc);
    }

    private static void applyItemStyle(NavigationTagItem tagItem) {
        if (tagItem == null) {
            return;
        }

        int bgColor = ResTools.getColor("default_gray10");
        int titleColor = ResTools.getColor("default_grayblue");
        // Theme types 1 and 2 keep only some alpha bits of the background: an opaque colour
        // becomes alpha 0x0C under type 1 and 0x4C under type 2, while other types keep it
        // unchanged.
        switch (ThemeManager.getInstance().currentTheme.themeType) {
            case 1:
                bgColor &= 0xcffffff;
                break;

            case 2:
                bgColor &= 0x4cffffff;
                break;

            default:
                break;
        }
        // Clearing the top alpha bit changes only alphas of 0x80 and above: 0xFF becomes 0x7F,
        // while 0x0C and 0x4C stay as they are.
        int bgColorPressed = bgColor & 0x7fffffff;
        int titleColorPressed = titleColor & 0x7fffffff;

        // 背景处理
        StateDrawable stateDrawable = new StateDrawable();
        // The background colour shows only while pressed; every other state is transparent.
        stateDrawable.addState(new int[] {
            android.R.attr.state_pressed
        }, new ColorDrawable(bgColorPressed));
        stateDrawable.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
        tagItem.setBackgroundDrawable(stateDrawable);

        // 文字处理
        ColorStateList titleColorStateList = new ColorStateList(new int[][] {
            new int[] {
                android.R.attr.state_pressed
            }, new int[] {}
        }, new int[] {
                titleColorPressed, titleColor
            });
        // The pressed entry comes before the empty state set, which matches any state;
        // ColorStateList uses the first match, so swapping them would hide the pressed colour.
        tagItem.titleView.setTextColor(titleColorStateList);
        tagItem.descView.setTextColor(ResTools.getColor("default_gray50"));

        // 图片主题处理
        tagItem.netImage.onThemeChange();

        // padding处理
        int topBottomPadding = (int) ResTools.getDimen(R.dimen.infoflow_item_top_bottom_padding);
        // Horizontal padding is a third of the tag margin in whole pixels, so 20 gives 6.
        int leftRightPadding = (int) ResTools.getDimen(R.dimen.infoflow_navigation_tag_right_margin) / 3;
        tagItem.setPadding(leftRightPadding, topBottomPadding, leftRightPadding, topBottomPadding);
    }

    /**
     * Item view: a fixed-size square icon followed by a vertical column with the title above the
     * description.
     */
    public static final class NavigationTagItem extends LinearLayout {
        NetImageWrapper netImage;

        private LinearLayout textLayout;
        TextView titleView;
        TextView descView;

        public NavigationTagItem(Context ctx) {
            super(ctx);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            // 图片
            int imageViewSize = (int) ResTools.getDimen(R.dimen.infoflow_navigation_h_item_icon_size);
            int imageViewMarginRight = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_right_margin);
            LayoutParams imageLayoutParam = new LayoutParams(imageViewSize, imageViewSize);
            imageLayoutParam.rightMargin = imageViewMarginRight;
            netImage = new NetImageWrapper(ctx);
            // The bitmap size matches the icon's layout size.
            netImage.setBitmapSize(imageViewSize, imageViewSize);
            netImage.setShowBackgroundDrawable(false);
            addView(netImage, imageLayoutParam);

            // 文字容器
            textLayout = new LinearLayout(ctx);
            textLayout.setOrientation(VERTICAL);
            addView(textLayout);

            // 标题
            titleView = new TextView(getContext());
            // Title and description each stay on one line and end with an ellipsis when too long.
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            int titleViewTextSize = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_title_size);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleViewTextSize);
            LinearLayout.LayoutParams titleViewParam = new LinearLayout.LayoutParams(-2, -2);
            textLayout.addView(titleView, titleViewParam);

            // 描述
            descView = new TextView(getContext());
            descView.setSingleLine();
            descView.setEllipsize(TextUtils.TruncateAt.END);
            int descTextSize = (int) ResTools.getDimen(R.dimen.infoflow_navigation_item_des_size);
            descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
            textLayout.addView(descView, -2, -2);
        }
    }
}
