package com.uc.framework.ui.widget.titlebar;

/**
 * Told when an item of a title bar is clicked; 90001 is the back button.
 */
public interface ITitleBarListener {
    void onTitleBarActionItemClick(int id);
}
