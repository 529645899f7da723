/*
 * Declares one method through which an implementer supplies a Bitmap.
 */
package com.uc.infoflow.qiqu.business.picview;

import android.graphics.Bitmap;

public abstract interface IPicViewTab
{
  public abstract Bitmap getImageDrawableBitmap();
}
