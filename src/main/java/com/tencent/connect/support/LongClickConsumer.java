/*
 * Consumes every long press by returning true, so the view's default long-press handling never
 * runs.
 */
package com.tencent.connect.support;

import android.view.View;

final class LongClickConsumer
  implements View.OnLongClickListener
{
  final WebDialog dialog;

  LongClickConsumer(WebDialog dialog)
  {
    this.dialog = dialog;
  }

  public final boolean onLongClick(View view)
  {
    return true;
  }
}
