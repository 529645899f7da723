/*
 * Slot layout that draws its children, then draws the window's address bar shadow just under the
 * title bar while shadowShown is set.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.uc.framework.SlotLayout;

final class DrawableOverlayView extends SlotLayout {
    final BaseWindow baseWindow;

    DrawableOverlayView(BaseWindow baseWindow, Context context) {
        super(context);
        this.baseWindow = baseWindow;
    }

    public final void draw(Canvas c) {
        super.draw(c);
        Drawable d = this.baseWindow.addressBarShadow;
        if (d != null && this.baseWindow.shadowShown && this.baseWindow.getTitleBarHeight() >= 0) {
            int top = this.baseWindow.getTitleBarHeight();
            // With a title bar height of 120 and a 10-pixel shadow, the bounds run from 0,120 to
            // width,130.
            d.setBounds(0, top, this.getWidth() + 0, d.getIntrinsicHeight() + top);
            d.draw(c);
        }

    }
}
