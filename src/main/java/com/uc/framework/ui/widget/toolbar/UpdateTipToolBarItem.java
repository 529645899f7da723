/*
 * A toolbar item with no icon or text that can paint a small update tip in its top-right area. The
 * tip drawable, its size and its top offset are loaded from the current theme on the first draw
 * that needs them. Its horizontal placement is recomputed whenever the view's size changes.
 */
package com.uc.framework.ui.widget.toolbar;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

public final class UpdateTipToolBarItem extends ToolBarItem
{
  private Rect containerRect = new Rect();
  private Drawable tipDrawable;
  private int tipLeft;
  private Rect tipBounds;
  private int tipOffsetX;
  private int tipSize;
  private boolean showTip;
  private int tipTop;
  private int tipWidth;

  protected UpdateTipToolBarItem()
  {
    super(null, 0, null, null);
  }

  public final void onThemeChange()
  {
    super.onThemeChange();
    if (this.tipDrawable != null)
    {
      ThemeManager.getInstance().currentTheme.transformDrawable(this.tipDrawable);
      invalidate();
    }
  }

  protected final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.showTip)
    {
      if (this.tipDrawable == null)
      {
        this.tipDrawable = ThemeManager.getInstance().currentTheme.getDrawable("update_tip.png");
        this.tipSize = ((int)Theme.getDimen(R.dimen.update_tip_size));
        this.tipTop = ((int)Theme.getDimen(R.dimen.update_tip_top));
        this.tipBounds = new Rect();
      }
      if (this.tipDrawable != null)
      {
        // Gravity 53 is TOP|RIGHT, so a tipSize square is placed in the view's bounds, moved in
        // from the right edge by tipLeft and down by tipTop.
        Gravity.apply(53, this.tipSize, this.tipSize, this.containerRect, this.tipLeft, this.tipTop, this.tipBounds);
        this.tipDrawable.setBounds(this.tipBounds);
        this.tipDrawable.draw(canvas);
      }
    }
  }

  protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    if ((width != oldWidth) || (oldHeight != height))
    {
      this.containerRect.set(0, 0, getWidth(), getHeight());
      // Example: a width of 100, tipWidth 20 and tipOffsetX 4 give (100-20)/2+4 = 44.
      this.tipLeft = ((getWidth() - this.tipWidth) / 2 + this.tipOffsetX);
    }
  }
}
