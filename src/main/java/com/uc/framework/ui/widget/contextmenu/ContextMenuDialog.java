/*
 * Shows the adapter's rows as a popup list inside a padded, themed LinearLayout placed at the
 * adapter's display position. ContextMenuManager sets adapter and listener before show(). onStart
 * then sizes the list to measureWidth, measures it and moves the window so the menu stays on
 * screen. A row click dismisses the dialog and passes the item and the adapter's userData to the
 * listener, while onStart and onStop report show and hide. A THEME_CHANGED notification restyles
 * both the dialog and the adapter's cached rows.
 */
package com.uc.framework.ui.widget.contextmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.uc.framework.NotificationIds;
import com.uc.framework.core.INotify;
import com.uc.framework.core.NotificationCenter;
import com.uc.framework.core.NotificationEvent;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.framework.ui.widget.ListViewEx;
import com.uc.framework.ui.widget.dialog.AttributedDialog;
import com.uc.infoflow.qiqu.R;

public final class ContextMenuDialog extends AttributedDialog implements AdapterView.OnItemClickListener, INotify {
    ContextMenuAdapter adapter;
    private String backgroundName;
    private LinearLayout container;
    IContextMenuListener listener;
    ListViewEx listView;

    public ContextMenuDialog(Context context) {
        super(context, R.style.contextmenu);
        NotificationCenter.getInstance().register(this, NotificationIds.THEME_CHANGED);
        Context themedContext = getContext();
        this.container = new LinearLayout(themedContext);
        this.listView = new ListViewEx(themedContext);
        this.container.addView(this.listView);
        this.listView.setVerticalFadingEdgeEnabled(false);
        this.listView.setFooterDividersEnabled(false);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.setOnItemClickListener(this);
        this.listView.setCacheColorHint(0);
        this.listView.setDividerHeight(0);
        applyTheme();
        setContentView(this.container);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.contextmenu_anim);
    }

    private void applyTheme() {
        Theme theme = ThemeManager.getInstance().currentTheme;
        this.container.setBackgroundDrawable(theme.getDrawable("context_menu_bg.9.png"));
        // A transparent selector leaves the pressed look to each row's own selector background.
        this.listView.setSelector(new ColorDrawable(0));
        int marginLeft = (int) Theme.getDimen(R.dimen.contextmenu_margin_left);
        int marginTop = (int) Theme.getDimen(R.dimen.contextmenu_margin_top);
        // The same margin is used on both sides, which onStart relies on when it doubles
        // paddingLeft and paddingTop.
        this.container.setPadding(marginLeft, marginTop, marginLeft, marginTop);
        // When backgroundName is set, it replaces the default background applied just above.
        if (this.backgroundName != null) {
            this.container.setBackgroundDrawable(theme.getDrawable(this.backgroundName));
        }
    }

    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        dismiss();
        if (this.listener != null) {
            this.listener.onContextMenuItemClick((MenuItemData) this.adapter.getItem(i), this.adapter.getUserData());
        }
    }

    protected final void onStart() {
        super.onStart();
        if (this.listener != null) {
            this.listener.onContextMenuShow();
        }
        // adapter must already be set, since onStart reads it without a null check.
        int measureWidth = (int) this.adapter.measureWidth();
        this.listView.setLayoutParams(new LinearLayout.LayoutParams(measureWidth, -2));
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // 1073741824 is MeasureSpec.EXACTLY, which fixes the list width, while the height may grow
        // up to the display height.
        this.listView.measure(View.MeasureSpec.makeMeasureSpec(measureWidth, 1073741824), View.MeasureSpec.makeMeasureSpec(height, Integer.MIN_VALUE));
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        Point point = this.adapter.displayPosition;
        attributes.x = point.x;
        attributes.y = point.y;
        // 51 is Gravity.TOP | Gravity.LEFT, so x and y are offsets from the top-left of the
        // screen.
        attributes.gravity = 51;
        measureWidth = this.listView.getMeasuredWidth() + (this.container.getPaddingLeft() * 2);
        int menuHeight = this.listView.getMeasuredHeight() + (this.container.getPaddingTop() * 2);
        // Keep the menu inside the screen
        if (attributes.x + measureWidth > width) {
            // Example on a 1080 px wide display with a 300 px menu: x 900 flips to the left of the
            // point, giving 600; with a 1000 px menu and x 200 the flip gives -800, so x is pinned
            // to 80.
            attributes.x -= measureWidth;
            if (attributes.x < 0) {
                attributes.x = width - measureWidth;
            }
        }
        if (attributes.y + menuHeight > height) {
            // With a height of 1920 and a 400 px menu, y 1800 becomes 1520, so the menu's bottom
            // edge meets the screen edge.
            attributes.y = height - menuHeight;
        }
    }

    protected final void onStop() {
        if (this.listener != null) {
            this.listener.onContextMenuHide();
        }
    }

    public final void notify(NotificationEvent notificationEvent) {
        if (notificationEvent.id == NotificationIds.THEME_CHANGED) {
            applyTheme();
            if (this.adapter != null) {
                this.adapter.onThemeChange();
            }
        }
    }
}
