/*
 * Draws one icon at x = iconLeft, centred vertically in the drawable's height. Set the size fields
 * before setIcon, because setIcon reads them to size both the icon and this drawable.
 */
package com.uc.framework.ui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class IconDrawable extends Drawable
{
  public int height;
  public int iconHeight;
  private Drawable icon;
  public int iconLeft;
  public int iconRightPadding;
  public int iconWidth;

  public final void setAlpha(int alpha)
  {
  }

  public final void setColorFilter(ColorFilter colorFilter)
  {
  }

  public final void setIcon(Drawable icon)
  {
    if (icon != null)
    {
      this.icon = icon;
      this.icon.setBounds(0, 0, this.iconWidth, this.iconHeight);
    }
    // Runs even when icon is null. Example: iconLeft 8, iconWidth 24 and iconRightPadding 4 give
    // bounds 36 wide and height tall.
    setBounds(0, 0, this.iconLeft + this.iconWidth + this.iconRightPadding, this.height);
  }

  public final void draw(Canvas canvas)
  {
    Rect bounds = getBounds();
    // With no usable bounds height, such as before setIcon, the canvas clip is used for centring.
    if (bounds.height() <= 0)
      bounds = canvas.getClipBounds();
    canvas.save();
    // Example: bounds 40 high and an icon 24 high shift the icon down by 8.
    canvas.translate(this.iconLeft, (bounds.height() - this.iconHeight) / 2.0F);
    if (this.icon != null)
      this.icon.draw(canvas);
    canvas.restore();
  }

  public final int getOpacity()
  {
    // 0 is PixelFormat.UNKNOWN.
    return 0;
  }
}
