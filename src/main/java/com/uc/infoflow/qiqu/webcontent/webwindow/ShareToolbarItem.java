/*
 * A share toolbar button whose updateIcon swaps in the item's drawable only when one exists, and
 * otherwise keeps the current image.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;

public final class ShareToolbarItem extends MenuItemHolder {
    public ShareToolbarItem(Context context) {
        super(context);
    }

    @Override
    public final void updateIcon() {
        if (item.getIconDrawable() != null) {
            iconView.setImageDrawable(item.getIconDrawable());
        }
    }
}
