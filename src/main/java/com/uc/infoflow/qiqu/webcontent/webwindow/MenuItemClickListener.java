/*
 * Click listener that passes the clicked view to the menu's item listener. The listener is read at
 * click time, and clicks are ignored while it is null.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final InfoFlowMenuView menuView;

    MenuItemClickListener(InfoFlowMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View view) {
        if (this.menuView.itemClickListener != null) {
            this.menuView.itemClickListener.onMenuItemOnclick(view);
        }
    }
}
