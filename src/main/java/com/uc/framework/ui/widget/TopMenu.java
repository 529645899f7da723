/*
 * Shows a popup menu dialog as a vertical list of text rows, each with an optional switch, near
 * the top right of the screen. setItems rebuilds the rows: a view is made for every entry, but
 * only entries with non-empty text are added, with a one-pixel divider between shown rows, and the
 * two shadow strips are sized to match. onStart measures the list and places the window from the
 * right edge by offset. A click flips the row's switch, passes the row's id to the callback and
 * closes the menu unless the row keeps it open; theme notifications restyle the rows.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.dialog.AttributedDialog;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.base.EdgeMaskView;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部弹出的菜单对话框。
 */
public final class TopMenu extends AttributedDialog implements View.OnClickListener, INotify {
    /** 菜单相对右上角的偏移 */
    private Point offset;
    /** 菜单项的容器 */
    private LinearLayout itemContainer;
    /** 分割线的集合 */
    private List dividers;
    /** 菜单项视图的集合 */
    private List menuItems;
    
    /**
     * Shadow strip down the left side of the item list.
     */
    private EdgeMaskView leftMask;
    /**
     * Shadow strip anchored to the bottom of the container and indented to line up with the item
     * list.
     */
    private EdgeMaskView topMask;
    /**
     * Root content view holding the item list and both shadow strips.
     */
    private FrameLayout container;
    /** 菜单回调类 */
    private IMenuPanelCallback menuCallback;

    public TopMenu(Context context) {
        super(context, R.style.contextmenu);
        // Registered here, so theme changes reach notify for as long as the dialog exists.
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        container = new FrameLayout(context);
        offset = new Point(0, 0);
        itemContainer = new LinearLayout(context);
        menuItems = new ArrayList();
        dividers = new ArrayList();
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        
        int width = LayoutParams.WRAP_CONTENT;
        int height = LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        int dimen = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10);
        // Left and bottom margins equal to the gradient size leave room for the two shadow strips
        // beside and below the items.
        params.leftMargin = params.bottomMargin = dimen;
        params.gravity = Gravity.LEFT | Gravity.BOTTOM;
        container.addView(itemContainer, params);
        
        // Black at alpha 25 out of 255, about 10% opacity, used by both strips.
        int argb = Color.argb(25, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK));
        width = LayoutParams.FILL_PARENT;
        height = LayoutParams.WRAP_CONTENT;
        params = new FrameLayout.LayoutParams(width, height);
        
        leftMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.RIGHT);
        leftMask.setMaskColor(argb);
        dimen = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10);
        leftMask.setSizes(1, dimen);
        params.gravity = Gravity.LEFT;
        // leftMask fills the width and hugs the left edge; setItems sets its height from the
        // number of shown rows.
        container.addView(leftMask, params);
        width = LayoutParams.WRAP_CONTENT;
        height = LayoutParams.WRAP_CONTENT;
        params = new FrameLayout.LayoutParams(width, height);
        dimen = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10);
        params.leftMargin = dimen;
        // topMask sits at the bottom, shifted right by the same margin so it starts under the
        // list; setItems gives it the list width.
        params.gravity = Gravity.BOTTOM;
        
        topMask = new EdgeMaskView(getContext(), EdgeMaskView.DirectionState.TOP);
        topMask.setMaskColor(argb);
        dimen = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_titlebar_edge_gradient_10);
        topMask.setSizes(1, dimen);
        container.addView(topMask, params);
        
        // Wrap-content size keeps the dialog window as small as the menu.
        setContentView(container, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);
        // No rows exist yet, so this only sets the list background.
        onThemeChange();
        getWindow().setWindowAnimations(R.style.setting_combomenu_anim);
    }

    /** 设置菜单文字的颜色和左右间距 */
    private static void applyItemStyle(TextView view, Theme theme) {
        // The null checks make a missing view or theme a no-op. Horizontal padding, not margins,
        // spaces the text inside its row.
        if (view != null && theme != null) {
            int leftMargin = (int) Theme.getDimen(R.dimen.ac_multiwin_manager_menu_item_left_margin);
            int rightMargin = (int) Theme.getDimen(R.dimen.ac_multiwin_manager_menu_item_right_margin);
            view.setTextColor(theme.getColor("default_grayblue"));
            view.setPadding(leftMargin, 0, rightMargin, 0);
        }
    }

    /**
     * Distance of the menu from the screen's right edge (x) and from the top (y); onStart reads
     * it, so it applies from the next show onward.
     */
    public final void setOffset(int x, int y) {
        offset.x = x;
        offset.y = y;
    }

    /**
     * 设定菜单的条目
     * @param items 菜单设置参数的集合
     * @param callback 回调对象
     */
    public final void setItems(List items, IMenuPanelCallback callback) {
        // Replaces the previous rows, dividers and callback. The first pass builds a view for
        // every entry, so menuItems keeps the same indices as items; the second pass adds only
        // entries with non-empty text. For the texts A, empty and B, the list shows A, a divider,
        // then B, and validItemIndex ends at 2.
        int count;
        menuCallback = callback;
        menuItems.clear();
        dividers.clear();
        itemContainer.removeAllViews();
        count = items.size();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            MenuItemView menuItem = new MenuItemView(context, ((MenuItemData) items.get(i)).text, ((MenuItemData) items
                    .get(i)).keepOpen);
            menuItem.setOnClickListener(this);
            // The tag carries the entry's id, which onClick unboxes and passes to the callback.
            menuItem.setTag(Integer.valueOf(((MenuItemData) items.get(i)).id));
            boolean checked = ((MenuItemData) items.get(i)).checked;
            // Only rows built with keepOpen have a switch, so checked shows nothing on the others.
            if (menuItem.checkSwitch != null) {
                menuItem.checkSwitch.setChecked(checked);
            }
            menuItems.add(menuItem);
        }
        int validItemIndex = 0;
        for (int i =0; i< count; i++) {
            if (StringUtils.isEmpty(((MenuItemData) items.get(i)).text))
                continue;
            // The divider check tests how many items were shown, so the first visible item never
            // gets a divider above it.
            if (validItemIndex != 0) {
                View divider = new View(getContext());
                divider.setPadding(com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_common_dimen_16), 0, com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.infoflow_common_dimen_16), 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                lp.topMargin = 1;
                lp.bottomMargin = 1;
                divider.setBackgroundColor(com.uc.base.util.temp.ResTools.getColor("default_grayblue"));
                itemContainer.addView(divider, lp);
                dividers.add(divider);
            }
            MenuItemView view = (MenuItemView)menuItems.get(i);
            // Each shown row gets the fixed menu width and row height from resources.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.top_menu_width), com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.top_menu_item_height));
            itemContainer.addView(view, layoutParams);
            validItemIndex++;
        }
        
        // Row height times the number of shown rows: 3 shown rows give a strip 3 row heights tall.
        leftMask.getLayoutParams().height = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.top_menu_item_height) * validItemIndex;
        topMask.getLayoutParams().width = com.uc.base.util.temp.ResTools.getDimenInt(R.dimen.top_menu_width);
        // The mask sizes were changed on their existing layout params, so a layout pass is
        // requested to apply them.
        container.requestLayout();
    }

    /** 主题改变 */
    private void onThemeChange() {
        // Restyles every built row, including rows left out for empty text, and refreshes each
        // switch.
        itemContainer.setBackgroundColor(com.uc.base.util.temp.ResTools.getColor("default_white"));
        for (int i = 0; i < menuItems.size(); i++) {
            MenuItemView menuItemView = (MenuItemView) menuItems.get(i);
            applyItemStyle((TextView) menuItemView.contentWrapper.getContent(), ThemeManager.getInstance().currentTheme);
            if (menuItemView.checkSwitch != null) {
                menuItemView.checkSwitch.onThemeChanged();
            }
        }
    }

    /**
     * The list is measured at no more than the screen size, and the window uses left-top gravity,
     * so x and y count from the top-left corner. x puts the menu's right edge offset.x from the
     * screen's right: screen 1080, list 400 and offset.x 20 give x = 660.
     */
    protected final void onStart() {
        super.onStart();
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        itemContainer.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        int menuWidth = itemContainer.getMeasuredWidth();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.x = (screenWidth - menuWidth) - offset.x;
        lp.y = offset.y;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
    }

    /**
     * Only MenuItemViews get this listener, so the cast holds. The switch flips before the
     * callback runs, so the callback sees the new state; with no callback the menu just closes.
     */
    public final void onClick(View v) {
        if (menuCallback != null) {
            MenuItemView m = (MenuItemView) v;
            if (m.checkSwitch != null)
                m.checkSwitch.setChecked(!m.checkSwitch.isChecked());
            menuCallback.onMenuItemClick((Integer) v.getTag());
            if (!m.keepOpen)
                dismiss();
        } else {
            dismiss();
        }
    }


    /**
     * One row: a text wrapper and, when keepOpen is set, a switch to its right. keepOpen both adds
     * the switch and stops onClick from closing the menu.
     */
    private final class MenuItemView extends LinearLayout {
        /** 菜单文字视图的包装 */
        MenuTextItem contentWrapper;
        /** Menu项对应的文字 */
        private String mText;
        /** Menu项被点击后是否保持状态 */
        boolean keepOpen;
        /** 开关 */
        SwitchButton checkSwitch;

        public MenuItemView(Context context, String text, boolean keepOpen) {
            super(context);
            setGravity(Gravity.LEFT);
            setOrientation(HORIZONTAL);

            mText = text;
            this.keepOpen = keepOpen;
            Theme theme = ThemeManager.getInstance().currentTheme;
            float itemHeight = Theme.getDimen(R.dimen.ac_multiwin_manager_menu_item_height);
            float itemTextSize = Theme.getDimen(R.dimen.ac_multiwin_manager_menu_item_text_size);
            contentWrapper = new MenuTextItem(getContext());
            LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) itemHeight);
            contentWrapper.setLayoutParams(wrapperParams);
            ((TextView)contentWrapper.getContent()).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)itemTextSize);
            ((TextView)contentWrapper.getContent()).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView)contentWrapper.getContent()).setSingleLine();
            TextView itemText = (TextView) contentWrapper.getContent();
            itemText.setText(mText);
            applyItemStyle(itemText, ThemeManager.getInstance().currentTheme);
            // The text is measured against the screen size, so the wrapper gets a fixed width
            // equal to the text's own width, never below zero.
            itemText.measure(MeasureSpec.makeMeasureSpec(HardwareUtil.screenWidth, MeasureSpec.AT_MOST
                    ), MeasureSpec.makeMeasureSpec(HardwareUtil.screenHeight, MeasureSpec.AT_MOST));
            int width = Math.max(0, itemText.getMeasuredWidth());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            addView(contentWrapper, layoutParams);
            if (this.keepOpen) {
                checkSwitch = new SwitchButton(getContext());
                checkSwitch.setSwitchHeight(com.uc.base.util.temp.ResTools.getDimenInt(
                        R.dimen.setting_switch_heigth));
                checkSwitch.onThemeChanged();
                LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(
                        com.uc.base.util.temp.ResTools.getDimenInt(
                                R.dimen.setting_switch_width),
                        com.uc.base.util.temp.ResTools.getDimenInt(
                                R.dimen.setting_switch_heigth));
                switchParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                addView(checkSwitch, switchParams);
            }
        }
    }

    /**
     * Row text holder whose content is this package's TextView, centered in the wrapper, with
     * touch feedback styled by TopMenuFeedbackStyle for this dialog.
     */
    private final class MenuTextItem extends AbstractFeedbackWrapperView {

        public MenuTextItem(Context context) {
            super(context, false, new TopMenuFeedbackStyle(TopMenu.this));
        }

        @Override
        public final View createContent() {
            return new TextView(getContext());
        }

        @Override
        public final FrameLayout.LayoutParams createContentLayoutParams() {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            return layoutParams;
        }
    }


    /**
     * 菜单回调接口
     */
    public interface IMenuPanelCallback {
        /**
         * 当一个菜单被点击的时候返回当前的菜单ID
         * @param menuId 菜单ID
         */
        void onMenuItemClick(int menuId);
    }


    /**
     * 用于存储Menu的参数的数值对象类
     */
    public static final class MenuItemData {

        /** 当被点击时是否保持状态 */
        public boolean keepOpen;
        /** 当前是否需要被选择状态 */
        public boolean checked;
        /** MenuItem的ID */
        int id;
        /** MenuItem的Text */
        String text;

        /**
         * 创建一个抽象意义上的MenuItemData
         * @param text 菜单的名字
         * @param id 菜单的ID
         * @return 菜单抽象类
         */
        public static MenuItemData create(String text, int id) {
            // keepOpen and checked start false, and callers set those public fields afterwards
            // when needed; id and text are package-private, so code outside the package can set
            // them only through this method.
            MenuItemData menuItemData = new MenuItemData();
            menuItemData.keepOpen = false;
            menuItemData.checked = false;
            menuItemData.id = id;
            menuItemData.text = text;
            return menuItemData;
        }
    }

    /**
     * Theme changes restyle the list background and every row.
     */
    public void notify(NotificationEvent notification) {
        if (notification.id == NotificationIds.THEME_CHANGED) {
            onThemeChange();
        }
    }
}
