/*
 * Callbacks from ContextMenuDialog when it starts, when it stops and when a row is clicked.
 */
package com.uc.framework.ui.widget.contextmenu;

public interface IContextMenuListener {
    void onContextMenuHide();

    void onContextMenuItemClick(MenuItemData menuItemData, Object obj);

    void onContextMenuShow();
}
