/*
 * A delete toolbar item that keeps a reference to the shelf toolbar that created it and passes
 * every icon it loads through the night tint filter, so the icon follows the current theme.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.ui.widget.toolbar.ToolBarItem;
import com.uc.infoflow.qiqu.channel.util.InfoFlowUtils;

final class DeleteToolbarButton
extends ToolBarItem {
    final NovelShelfToolbar parentToolbar;

    DeleteToolbarButton(NovelShelfToolbar novelShelfToolbar, Context context, String string, String string2) {
        super(context, 30100, string, string2);
        this.parentToolbar = novelShelfToolbar;
    }

    @Override
    public final Drawable getDrawable(String string) {
        return InfoFlowUtils.applyNightTintFilter(ResTools.getDrawable(string));
    }
}
