/*
 * Toolbar item for channel windows, always created with id 30083.
 * ChannelWindowBase.onToolBarItemClick matches that id before sending action 210 with the channel
 * id. Icons are resolved through ResTools.getDrawableSmart.
 */
package com.uc.infoflow.qiqu.channel.widget.channel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;

final class ChannelToolbarItem extends ToolBarItem {
    final ChannelToolbar owner;
    ChannelToolbarItem(ChannelToolbar owner, Context context, String itemName, String iconName) {
        super(context, 30083, itemName, iconName);
        this.owner = owner;
    }

    @Override
    public final Drawable getDrawable(String iconName) {
        return  ResTools.getDrawableSmart(iconName);
    }
}
