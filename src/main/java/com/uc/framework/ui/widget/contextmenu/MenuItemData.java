/*
 * One menu row: label, id, optional icon name, and enabled and checked flags.
 */
package com.uc.framework.ui.widget.contextmenu;

public final class MenuItemData {
    boolean checked;
    boolean enabled = true;
    String iconName;
    public int mId = 0;
    String mText;
}
