/*
 * Draws a row of rounded dots, one per tab, with the current tab's dot activeWidth wide and the
 * others dotWidth wide. The row is centered in the view, and its width also sets the suggested
 * minimum size. setScrollOffset shifts width from the current dot to one neighbour. Each setter
 * ignores invalid input, then either requests a new measure when the view is too small or
 * recomputes the dot rectangles in place, and invalidates.
 */
package com.uc.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class PageIndicator extends View
{
  private int activeWidth = 25;
  private int cornerX = 2;
  private int cornerY = 2;
  int currentTab = -1;
  private int dotHeight = 4;
  private RectF[] dotRects = null;
  private int dotSpacing = 4;
  private int dotWidth = 4;
  Paint mPaint = new Paint();
  private float scrollOffset = 0.0F;
  private int scrollDirection = 0;
  private int tabCount;

  public PageIndicator(Context context)
  {
    super(context);
    this.mPaint.setAntiAlias(true);
    this.mPaint.setColor(-3355444);
  }

  /**
   * With the defaults and 3 tabs: 25 + (4 + 4) × 2 = 41.
   */
  private int computeContentWidth()
  {
    if (this.tabCount <= 0)
      return 0;
    return this.activeWidth + (this.dotWidth + this.dotSpacing) * (this.tabCount - 1);
  }

  private static int measureDimension(int defaultSize, int measureSpec)
  {
    // 1073741824 is MeasureSpec.EXACTLY.
    int mode = View.MeasureSpec.getMode(measureSpec);
    int size = View.MeasureSpec.getSize(measureSpec);
    // only an exact spec overrides the suggested size
    if (mode == 1073741824)
      return size;
    return defaultSize;
  }

  /**
   * Places each dot from the left edge of the centered row, advancing by its width plus spacing.
   * During a scroll the current dot loses delta and the neighbour gains it, so the row width stays
   * constant. For example, with the defaults an offset of 0.5 gives delta 10.5, making both dots
   * 14.5 wide. Direction 1 widens the previous dot and direction 2 the next.
   */
  private void layoutDots()
  {
    if (this.dotRects != null)
    {
      float left = (getWidth() - computeContentWidth()) / 2.0F;
      float top = (getHeight() - this.dotHeight) / 2.0F;
      float delta = (this.activeWidth - this.dotWidth) * this.scrollOffset;
      for (int i = 0; i < this.tabCount; i++)
      {
        float width;
        if (i == this.currentTab)
        {
          if (this.scrollDirection == 0)
            width = this.activeWidth;
          else
            width = this.activeWidth - delta;
        }
        else if (i == this.currentTab - 1)
        {
          if (this.scrollDirection == 1)
            width = this.dotWidth + delta;
          else
            width = this.dotWidth;
        }
        else if (i == this.currentTab + 1)
        {
          if (this.scrollDirection == 2)
            width = this.dotWidth + delta;
          else
            width = this.dotWidth;
        }
        else
        {
          width = this.dotWidth;
        }
        this.dotRects[i].set(left, top, left + width, this.dotHeight + top);
        left += width + this.dotSpacing;
      }
      // At full offset the direction resets to 0, so the next layout draws the current dot at full
      // width.
      if (this.scrollOffset == 1.0D)
        this.scrollDirection = 0;
    }
  }

  /**
   * A view narrower than the row asks for a new measure; otherwise the dots are placed at once.
   */
  private void updateLayout()
  {
    if (getWidth() < getSuggestedMinimumWidth())
      requestLayout();
    else
      layoutDots();
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // dotRects holds tabCount entries whenever tabCount is above 0, because setTabCount replaces
    // both together.
    for (int i = 0; i < this.tabCount; i++)
      canvas.drawRoundRect(this.dotRects[i], this.cornerX, this.cornerY, this.mPaint);
  }

  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    setMeasuredDimension(measureDimension(getSuggestedMinimumWidth(), widthMeasureSpec), measureDimension(getSuggestedMinimumHeight(), heightMeasureSpec));
  }

  protected final void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    layoutDots();
  }

  protected final int getSuggestedMinimumHeight()
  {
    int i = super.getSuggestedMinimumHeight();
    if (this.tabCount != 0)
      i = Math.max(i, getPaddingTop() + getPaddingBottom() + this.dotHeight);
    return i;
  }

  /**
   * Padding and dots count only when there is at least one tab.
   */
  protected final int getSuggestedMinimumWidth()
  {
    int i = super.getSuggestedMinimumWidth();
    if (this.tabCount != 0)
      i = Math.max(i, getPaddingLeft() + getPaddingRight() + computeContentWidth());
    return i;
  }

  /**
   * Lays out without a size check, since a scroll keeps the row width unchanged.
   */
  final void setScrollOffset(int direction, float offset)
  {
    this.scrollOffset = offset;
    this.scrollDirection = direction;
    layoutDots();
    invalidate();
  }

  public final void setActiveWidth(int width)
  {
    if (width >= 0)
    {
      this.activeWidth = width;
      updateLayout();
      invalidate();
    }
  }

  public final void setCurrentTab(int tab)
  {
    if ((tab >= 0) && (tab < this.tabCount))
    {
      this.scrollDirection = 0;
      this.currentTab = tab;
      updateLayout();
      invalidate();
    }
  }

  public final void setDotHeight(int height)
  {
    if (height >= 0)
    {
      this.dotHeight = height;
      // A radius of half the height rounds the dot ends fully; setDotWidth does the same
      // horizontally.
      this.cornerY = (height / 2);
      if (getHeight() < getSuggestedMinimumHeight())
        requestLayout();
      else
        layoutDots();
      invalidate();
    }
  }

  public final void setDotSpacing(int spacing)
  {
    if (spacing >= 0)
    {
      this.dotSpacing = spacing;
      updateLayout();
      invalidate();
    }
  }

  public final void setDotWidth(int width)
  {
    if (width >= 0)
    {
      this.dotWidth = width;
      this.cornerX = (width / 2);
      updateLayout();
      invalidate();
    }
  }

  public final void setTabCount(int count)
  {
    // Negative or unchanged counts are ignored. A new count selects the last tab, or -1 when there
    // are none, and replaces every dot rectangle.
    if ((count >= 0) && (count != this.tabCount))
    {
      this.tabCount = count;
      if (this.tabCount == 0)
        this.currentTab = -1;
      else
        this.currentTab = (this.tabCount - 1);
      this.dotRects = new RectF[this.tabCount];
      for (int i = 0; i < this.tabCount; i++)
        this.dotRects[i] = new RectF();
      updateLayout();
      invalidate();
    }
  }
}
