package com.uc.framework.ui.widget.panel.menupanel;

/**
 * Told when an item of a window's menu panel is clicked.
 */
public interface IMenuListener {
    void onMenuItemClick(MenuItem item);
}
