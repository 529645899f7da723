/*
 * Describes one icon: the asset folder and name its drawable loads from, a jump target and tag,
 * the menu widget it belongs to, and an alpha that starts at -1.
 */
package com.uc.infoflow.qiqu.webcontent.bizcustom.model;

import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;

public final class IconConfig {

    public String iconDir;
    public String iconName;
    public String jumpTarget;
    public String tag;
    public MenuItemHolder widget;
    public float mAlpha;

    public IconConfig() {
        this.jumpTarget = "";
        this.tag = "";
        this.mAlpha = -1f;
    }

    /**
     * Call setIconInfo first, since iconName and iconDir stay null until then.
     */
    public final Drawable getIconDrawable() {
        return ResTools.getXxhdpiDrawable(this.iconName, this.iconDir);
    }

    public final void setIconInfo(String iconName, String assetFolder) {
        this.iconName = iconName;
        this.iconDir = assetFolder;
    }

    /**
     * Only the jump target is preset, so the icon name and folder still need setIconInfo.
     */
    public static IconConfig createCommentJump() {
        IconConfig icon = new IconConfig();
        icon.jumpTarget = "goto_comment_id";
        return icon;
    }
}
