/*
 * Clips the layout's drawn children to an optional rectangle. setClipBounds keeps a private copy
 * of the bounds and requests a redraw whenever they change, and dispatchDraw clips the canvas to
 * that copy before the children draw; with null bounds nothing is clipped.
 */
package com.uc.infoflow.qiqu.webcontent.webwindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class ClipBoundsView extends MaskFrameLayout {
    private Rect clipRect = null;

    public ClipBoundsView(Context context) {
        super(context);
    }

    @Override
    public void setClipBounds(Rect rect) {
        if (rect != null) {
            if (!rect.equals(this.clipRect)) {
                if (this.clipRect == null) {
                    invalidate();
                    // The rect is copied so that later changes to the caller's object cannot alter
                    // clipping without a redraw.
                    this.clipRect = new Rect(rect);
                } else {
                    // Only the union of the old and new bounds is redrawn. For example, old
                    // (0,0,100,100) and new (50,50,200,150) invalidate (0,0,200,150), which covers
                    // both the area that gains content and the area that loses it.
                    invalidate(Math.min(this.clipRect.left, rect.left), Math.min(this.clipRect.top, rect.top), Math.max(this.clipRect.right, rect.right), Math.max(this.clipRect.bottom, rect.bottom));
                    this.clipRect.set(rect);
                }
            }
        } else if (this.clipRect != null) {
            invalidate();
            this.clipRect = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.clipRect != null) {
            canvas.clipRect(this.clipRect);
        }
        super.dispatchDraw(canvas);
    }
}
