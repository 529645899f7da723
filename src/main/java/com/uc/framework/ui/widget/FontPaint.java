/*
 * Paint that uses the class-wide sharedTypeface when useTypeface is true, and the default typeface
 * otherwise.
 */
package com.uc.framework.ui.widget;

import android.graphics.Paint;
import android.graphics.Typeface;

public class FontPaint extends Paint
{
  private static Typeface sharedTypeface;
  protected boolean useTypeface = true;

  public FontPaint()
  {
    applyTypeface();
  }

  public FontPaint(byte paramByte)
  {
    // Flag 1 is Paint.ANTI_ALIAS_FLAG; the byte argument only selects this constructor.
    super(1);
    applyTypeface();
  }

  public final void applyTypeface()
  {
    if (this.useTypeface)
    {
      setTypeface(sharedTypeface);
      return;
    }
    setTypeface(null);
  }
}
