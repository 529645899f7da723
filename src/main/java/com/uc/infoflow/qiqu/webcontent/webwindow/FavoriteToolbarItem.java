/*
 * A favorite toolbar button whose icon follows a selected flag and which can play a pulse
 * animation over its children. setSelected and updateIcon choose the icon the same way: the yellow
 * selected icon when selected, otherwise the item's own drawable or the default gray-blue one.
 * onMeasure passes the measured size to PulseCircleDrawer. In drawChild, that helper's running and
 * finished flags decide how each child is painted.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.uc.base.util.temp.ResTools;

public final class FavoriteToolbarItem extends MenuItemHolder {
    PulseCircleDrawer animHelper = new PulseCircleDrawer(this);
    private boolean selected;

    protected FavoriteToolbarItem(Context context) {
        super(context);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        animHelper.onMeasure(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public final void setSelected(boolean isSelected) {
        selected = isSelected;
        iconView.setImageDrawable(isSelected ? ResTools.getXxhdpiDrawable("infoflow_toolbar_collect_selected.png", "constant_yellow") : item.getIconDrawable() != null ? item.getIconDrawable() : ResTools.getXxhdpiDrawable("picviewer_collect.png", "default_grayblue"));
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (!animHelper.running) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // While the pulse is still playing, the helper paints in place of the child and false is
        // returned. Once it has finished, a stroke is drawn and then the child is drawn as usual.
        if (animHelper.finished) {
            animHelper.drawStroke(canvas);
            return super.drawChild(canvas, child, drawingTime);
        }
        animHelper.drawPulse(canvas, child);
        return false;
    }

    @Override
    public final void updateIcon() {
        // Reads the stored flag, so calling this after setItem keeps the selected look.
        iconView.setImageDrawable(selected ? ResTools.getXxhdpiDrawable("infoflow_toolbar_collect_selected.png", "constant_yellow") : item.getIconDrawable() != null ? item.getIconDrawable() : ResTools.getXxhdpiDrawable("picviewer_collect.png", "default_grayblue"));
    }
}
