/*
 * Backs the context-menu list: it holds the menu's MenuItemData rows, builds and caches one
 * ContextMenuItemView per position, and measures how wide the menu must be. ContextMenuManager
 * fills the rows and display position. ContextMenuDialog reads measureWidth and displayPosition in
 * onStart, and on a click it hands the item and userData to its listener. Theme values are read in
 * applyTheme, which runs from the constructor and again from onThemeChange to restyle the cached
 * views. The list never recycles rows; the adapter keeps its own views, and clear() drops the rows
 * but keeps those views for reuse.
 */
package com.uc.framework.ui.widget.contextmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.uc.base.util.device.HardwareUtil;
import com.uc.base.util.string.StringUtils;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.List;

public final class ContextMenuAdapter extends BaseAdapter {
    protected Context mContext;
    /**
     * Top-left screen point the dialog starts from when it places its window; set through
     * ContextMenuManager.setDisplayPosition.
     */
    Point displayPosition;
    protected int iconHeight = 0;
    protected int iconPadding = 0;
    protected int iconWidth = 0;
    protected List items;
    /**
     * Cache of row views indexed by position; getView appends to it and applyTheme restyles every
     * view in it.
     */
    protected List itemViews;
    protected int textPaddingLeft = 0;
    /**
     * Opaque value handed to the listener together with the clicked item; clear() resets it to
     * null.
     */
    protected Object userData;

    public ContextMenuAdapter(Context context) {
        this.mContext = context;
        this.displayPosition = new Point(0, 0);
        this.items = new ArrayList();
        this.itemViews = new ArrayList();
        applyTheme();
    }

    private void applyTheme() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        this.textPaddingLeft = (int) Theme.getDimen(R.dimen.contextmenu_item_text_padding_left);
        // In the constructor this list is still empty, so only the dimensions are loaded; on a
        // theme change every cached row gets the new text color, background and padding.
        for (ContextMenuItemView contextMenuItemView : (List<ContextMenuItemView>) this.itemViews) {
            contextMenuItemView.setTextColor(theme.getColor("constant_white"));
            contextMenuItemView.setBackgroundDrawable(theme.getDrawable("contextmenu_item_bg_selector.xml"));
            contextMenuItemView.setPadding(this.textPaddingLeft, 0, 0, 0);
        }
        // Icon sizes come from the context's resources rather than the theme; getView bounds each
        // icon to them and measureWidth adds them to a row's width.
        this.iconWidth = (int) this.mContext.getResources().getDimension(R.dimen.contextmenu_icon_width);
        this.iconHeight = (int) this.mContext.getResources().getDimension(R.dimen.contextmenu_icon_height);
        this.iconPadding = (int) this.mContext.getResources().getDimension(R.dimen.contextmenu_icon_padding);
    }

    public final void onThemeChange() {
        applyTheme();
    }

    /**
     * Returns the widest row plus padding on both sides, and the icon plus padding on both sides
     * when the item has an icon, never less than the item width dimension nor more than its maximum.
     */
    public final float measureWidth() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        float minWidth = Theme.getDimen(R.dimen.contextmenu_item_width);
        float maxWidth = Theme.getDimen(R.dimen.contextmenu_item_width_max);
        float textSize = Theme.getDimen(R.dimen.contextmenu_item_textsize);
        if (this.items == null) {
            return minWidth;
        }
        float widest = 0.0f;
        for (MenuItemData menuItemData : (List<MenuItemData>) this.items) {
            boolean isNotEmpty = StringUtils.isNotEmpty(menuItemData.iconName);
            // A throwaway view per row is measured with AT_MOST specs bounded by the screen
            // (Integer.MIN_VALUE is MeasureSpec.AT_MOST), so it reports the text's natural width.
            ContextMenuItemView contextMenuItemView = new ContextMenuItemView(this.mContext);
            contextMenuItemView.setText(menuItemData.mText);
            contextMenuItemView.setTextSize(0, textSize);
            contextMenuItemView.measure(View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenWidth, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(HardwareUtil.screenHeight, Integer.MIN_VALUE));
            // Worked example: a 100 px text with textPaddingLeft 10 and an icon 24 wide with
            // iconPadding 4 gives 100 + 20 + 32 = 152.
            float measuredWidth = ((float) contextMenuItemView.getMeasuredWidth()) + ((float) (this.textPaddingLeft * 2));
            if (isNotEmpty) {
                measuredWidth += (float) (this.iconWidth + (this.iconPadding * 2));
            }
            widest = Math.max(widest, measuredWidth);
        }
        // With a minimum of 200 and a maximum of 400, a widest row of 152 returns 200 and one of
        // 450 returns 400.
        return widest < minWidth ? minWidth : (widest > maxWidth ? maxWidth : widest);
    }

    /**
     * New rows start unchecked, enabled and without an icon, since MenuItemData defaults enabled
     * to true and leaves iconName null.
     */
    public final void addItem(String text, int itemId) {
        MenuItemData menuItemData = new MenuItemData();
        menuItemData.mText = text;
        menuItemData.mId = itemId;
        menuItemData.checked = false;
        this.items.add(menuItemData);
    }

    /**
     * Cached row views are kept, so the next menu reuses them by position.
     */
    public final void clear() {
        this.items.clear();
        this.userData = null;
    }

    public final Object getUserData() {
        return this.userData;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final int getCount() {
        return this.items.size();
    }

    /**
     * Unlike getItemId there is no bounds check, so an out-of-range position throws
     * IndexOutOfBoundsException from the list.
     */
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        // An out-of-range position returns 0, the same value as a row's default id.
        if (position < this.items.size() && position >= 0) {
            return (long) ((MenuItemData) this.items.get(position)).mId;
        }
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ContextMenuItemView contextMenuItemView;
        // Positions beyond the cache get a new view; convertView is ignored because the adapter
        // does its own caching.
        if (position < this.itemViews.size()) {
            contextMenuItemView = (ContextMenuItemView) this.itemViews.get(position);
        } else {
            contextMenuItemView = null;
        }
        if (contextMenuItemView == null) {
            Theme theme = ThemeManager.getInstance().currentTheme;
            LayoutInflater from = LayoutInflater.from(this.mContext);
            int dimen = (int) Theme.getDimen(R.dimen.contextmenu_item_text_padding_left);
            // The loop body runs exactly once: it inflates a single row, styles it the same way
            // applyTheme does and appends it to the cache.
            for (int i2 = 0; i2 <= 0; i2++) {
                contextMenuItemView = (ContextMenuItemView) from.inflate(R.layout.contextmenu_item, parent, false);
                contextMenuItemView.setTextColor(theme.getColor("constant_white"));
                contextMenuItemView.setBackgroundDrawable(theme.getDrawable("contextmenu_item_bg_selector.xml"));
                contextMenuItemView.setPadding(dimen, 0, 0, 0);
                this.itemViews.add(contextMenuItemView);
            }
        }
        MenuItemData menuItemData = (MenuItemData) getItem(position);
        if (menuItemData != null) {
            contextMenuItemView.setText(menuItemData.mText);
            // A drawable is only set when the icon resolves; a missing icon clears the row's
            // earlier drawable.
            if (menuItemData.iconName != null) {
                Drawable drawable = ThemeManager.getInstance().currentTheme.getDrawable(menuItemData.iconName);
                if (drawable != null) {
                    drawable.setBounds(0, 0, this.iconWidth, this.iconHeight);
                    contextMenuItemView.setCompoundDrawables(drawable, null, null, null);
                    contextMenuItemView.setCompoundDrawablePadding(this.iconPadding);
                } else {
                    contextMenuItemView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                contextMenuItemView.setCompoundDrawables(null, null, null, null);
            }
            // Enabled and checked are set on every bind because a cached view may still carry the
            // values of a previous menu.
            contextMenuItemView.setEnabled(menuItemData.enabled);
            boolean z = menuItemData.checked;
            // checked is a plain field on the view, so invalidate is needed to redraw the tip dot;
            // it is skipped when the value is unchanged.
            if (contextMenuItemView.checked != z) {
                contextMenuItemView.checked = z;
                contextMenuItemView.invalidate();
            }
        }
        return contextMenuItemView;
    }

    /**
     * -1 is AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list never hands these views back as
     * convertView for other rows.
     */
    public final int getItemViewType(int position) {
        return -1;
    }
}
