/*
 * Base for anything drawn on a reader page: subclasses draw, report whether they are empty and
 * recycle, while this class keeps a position and lazily falls back to NovelPageStyle's shared text
 * paint and page rectangle.
 */
package com.uc.infoflow.qiqu.business.novel.reader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class PageElement {
    protected static final String TAG = PageElement.class.getSimpleName();
    private RectF bounds;
    public float left = 0.0f;
    public Paint mPaint = null;
    public float originX = 0.0f;
    public float originY = 0.0f;
    public float top = 0.0f;

    public abstract void draw(Canvas canvas, boolean isDraw);

    public abstract boolean isEmpty();

    public abstract void recycle();

    /** Told when the page it is on is touched; a plain element does not react. */
    public void onPageTouched() {
    }

    /**
     * With a null rect all coordinates stay 0, and getBounds fills in the bounds later.
     */
    public PageElement(RectF rect) {
        if (rect != null) {
            this.bounds = rect;
            this.originX = this.bounds.left;
            this.originY = this.bounds.top;
            this.left = this.bounds.left;
            this.top = this.bounds.top;
        }
    }

    public final Paint getPaint() {
        if (this.mPaint == null) {
            this.mPaint = NovelPageStyle.getInstance().textPaint;
        }
        return this.mPaint;
    }

    /**
     * getPageRect builds a new RectF, so an element without its own rect keeps a private copy of
     * the page area.
     */
    public final RectF getBounds() {
        if (this.bounds == null) {
            this.bounds = NovelPageStyle.getInstance().getPageRect();
        }
        return this.bounds;
    }

    public PageElement() {
    }
}
