/*
 * Swipe helper for the picture host window. During a vertical swipe it draws the view behind with
 * a darkening overlay. onScrollChanged turns the scroll offset into the progress that drawBehind
 * uses for the overlay alpha, and switches the window between black and transparent backgrounds.
 * It also records in the owner's exitSource which gesture is under way.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.framework.UICallBacks;
import com.uc.framework.WindowSwipeHelper;

final class PicViewSwipeHelper extends WindowSwipeHelper {
    private float mSwipeProgress;

    final PicViewHostWindow mOwner;

    PicViewSwipeHelper(PicViewHostWindow owner, AbstractWindow window, UICallBacks uiCallBacks) {
        super(window, uiCallBacks);
        mSwipeProgress = 0.0f;
        mOwner = owner;
    }

    @Override
    public final void drawBehind(Canvas canvas, Rect rect) {
        if (getBehavior() == verticalSwipeBehavior) {
            int scrollY = Math.abs(mOwner.getScrollY());
            canvas.save();
            // restore undoes this shift by the scroll distance, so the shift and the overlay do
            // not leak into later drawing.
            canvas.translate(0.0f, (float)(-scrollY));
            View viewBehind = mOwner.mCallBacks.onGetViewBehind(mOwner);
            if (viewBehind != null) {
                viewBehind.draw(canvas);
            }
            // The overlay alpha follows the progress; for example, 0.75 gives 191.
            canvas.drawColor(Color.argb((int)(255.0f * mSwipeProgress), 0, 0, 0));
            canvas.restore();
        } else {
            super.drawBehind(canvas, rect);
        }
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (getBehavior() == verticalSwipeBehavior) {
            int scrollY = Math.abs(mOwner.getScrollY());
            // At rest, or before layout, the window goes back to opaque black and the status bar
            // to full alpha.
            if (scrollY <= 0 || mOwner.getMeasuredHeight() <= 0) {
                mSwipeProgress = 0.0f;

                ((PicViewHostWindow)mOwner).mStatusBarPaint.setAlpha(255);

                mOwner.setBackgroundColor(Color.BLACK);
                mOwner.mBaseLayer.setBackgroundColor(Color.BLACK);
            } else {
                // A height of 2000 with a scroll of 500 gives 1 - 0.25 = 0.75; the backgrounds
                // turn transparent so the view drawn behind shows through.
                mSwipeProgress = 1.0f - (float) scrollY / mOwner.getMeasuredHeight();

                ((PicViewHostWindow)mOwner).mStatusBarPaint.setAlpha(0);

                mOwner.setBackgroundColor(0);
                mOwner.mBaseLayer.setBackgroundColor(0);
            }

            // Progress reaches 0.99 only while the drag is under 1% of the height (under 20 px of
            // 2000); at rest it is 0, so the first branch runs.
            if (mSwipeProgress < 0.99) {
                if (mOwner.getTitleBarVisibility() == View.VISIBLE && !PicViewHostWindow.isTopBarAnimating(mOwner)) {
                    mOwner.showToolbars(true);
                }
            } else {
                if (mOwner.getTitleBarVisibility() != View.VISIBLE && !PicViewHostWindow.isTopBarAnimating(mOwner) && !mOwner.isToolbarHidden) {
                    mOwner.hideToolbars(true);
                }
            }
        }

        if (getBehavior() == verticalSwipeBehavior) {
            mOwner.exitSource = "2";
        }
        else if (getBehavior() == leftSwipeBehavior) {
            mOwner.exitSource = "1";
        }
    }
}
