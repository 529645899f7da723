/*
 * Data holder for one menu item's label and icon, both public.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.graphics.drawable.Drawable;

public final class MenuItemTag {
    private String subLabel = "";
    public String label = "";
    public Drawable icon = null;
}
