/*
 * A LinearLayout that keeps a reference to its ArticleDetailWindow3 and stops the save pass at
 * itself, so nothing below it is written into the saved-instance container.
 */
package com.uc.infoflow.qiqu.business.qiqu;

import android.content.Context;
import android.util.SparseArray;
import android.widget.LinearLayout;

final class SavelessLinearLayout extends LinearLayout
{
  final ArticleDetailWindow3 window;

  SavelessLinearLayout(ArticleDetailWindow3 window, Context context)
  {
    super(context);
    this.window = window;
  }

  // Child view state is intentionally not saved.
  @Override
  protected final void dispatchSaveInstanceState(SparseArray container)
  {
  }
}
