/*
 * Turns off every swipe gesture. Each override does nothing or returns false or 0, so no drag
 * starts, nothing scrolls or draws a shadow, and the velocity is always zero.
 */
package com.uc.framework.swipe;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Scroller;

import com.uc.framework.WindowSwipeHelper;

/**
 * 禁用所有手势
 */
public final class NoopSwipeHandler extends SwipeHandler {

    @Override
    public final void updateDragProgress(int x, int y) {
    }

    @Override
    public final void drawShadow(Canvas canvas, View boundView,
                           Drawable shadowDrawable, float swipeProgress) {
    }

    @Override
    public final void startAutoScroll(boolean open, Scroller scroller) {
    }

    @Override
    public final boolean tryBeginDrag(float x, float y) {
        return false;
    }

    @Override
    public final void dragTo(float x, float y) {
    }

    @Override
    public final int getVelocity() {
        return 0;
    }

    @Override
    public final boolean shouldStartDrag(WindowSwipeHelper helper, float x, float y) {
        return false;
    }

    /**
     * With checkV true, checkIfCanBeDragged records the view as helper.touchTarget and then
     * returns false at once.
     */
    @Override
    protected final boolean checkChildAtEdge(View child) {
        return false;
    }

}
