/*
 * Back-icon menu item for the picture viewer that repaints its icon white on every theme change.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.content.Context;
import android.graphics.LightingColorFilter;

import com.uc.base.util.temp.ResTools;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;

public final class PicViewBackIconItem extends MenuItemHolder {
    public PicViewBackIconItem(Context context) {
        super(context);
    }

    @Override
    public final void onThemeChange() {
        if (item.getIconDrawable() != null) {
            // Multiplying by black zeroes each pixel's colour, and adding constant white then
            // leaves a white icon that keeps its original alpha.
            item.getIconDrawable().setColorFilter(new LightingColorFilter(0xFF000000, ResTools.getColor("constant_white")));
            iconView.setImageDrawable(item.getIconDrawable());
        }
    }
}
