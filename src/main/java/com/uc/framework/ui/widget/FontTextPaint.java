/*
 * TextPaint that uses the class-wide sharedTypeface when useTypeface is true, and the default
 * typeface otherwise.
 */
package com.uc.framework.ui.widget;

import android.graphics.Typeface;
import android.text.TextPaint;

public final class FontTextPaint extends TextPaint
{
  private static Typeface sharedTypeface;
  protected boolean useTypeface = true;

  public FontTextPaint()
  {
    applyTypeface();
  }

  public FontTextPaint(byte paramByte)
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
