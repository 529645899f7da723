package com.uc.infoflow.qiqu.channel.widget.channel.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;
import android.widget.LinearLayout;

import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.infoflow.qiqu.channel.widget.base.TabItemBase;

/**
 * Row of tab views that scrolls sideways when the tabs are wider than the visible width, with
 * faded edges in the subclass's colours.
 */
public abstract class ScrollableTabStrip extends LinearLayout {
    protected final IUiObserver mObserver;
    /** Width the tabs are shown in; the strip scrolls when they are wider. */
    protected int visibleWidth;
    private boolean mFadeEnabled = true;
    private final Paint mFadePaint = new Paint();

    public ScrollableTabStrip(Context context, IUiObserver observer) {
        super(context);
        mObserver = observer;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public abstract int getSelectedIndex();

    public final void setContentPadding(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    public final void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        invalidate();
    }

    /** Called after the tab views were replaced: starts again from the left edge. */
    protected void onTabsChanged() {
        resetState();
        requestLayout();
    }

    protected void resetState() {
        scrollTo(0, 0);
    }

    /** Scrolls so that the tab at index is inside the visible width. */
    public final void scrollToTab(int index) {
        View tab = getChildAt(index);
        int width = visibleWidth > 0 ? visibleWidth : getWidth();
        if (tab == null || width <= 0) {
            return;
        }
        int x = getScrollX();
        if (tab.getLeft() < x) {
            x = tab.getLeft();
        } else if (tab.getRight() > x + width) {
            x = tab.getRight() - width;
        }
        scrollTo(Math.max(0, x), 0);
    }

    protected void applyItemTheme(TabItemBase item) {
    }

    protected int getLeftFadeColor() {
        return 0;
    }

    protected int getRightFadeColor() {
        return 0;
    }

    protected int getFadeWidth() {
        return 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFadeEnabled) {
            drawFadingEdge(canvas);
        }
    }

    /** Fades the tabs out towards the right edge of the visible part. */
    protected void drawFadingEdge(Canvas canvas) {
        int fadeWidth = getFadeWidth();
        if (fadeWidth <= 0) {
            return;
        }
        int right = getScrollX() + getWidth();
        int color = getRightFadeColor();
        mFadePaint.setShader(new LinearGradient(right - fadeWidth, 0, right, 0, color & 0x00FFFFFF, color, Shader.TileMode.CLAMP));
        canvas.drawRect(right - fadeWidth, 0, right, getHeight(), mFadePaint);
    }
}
