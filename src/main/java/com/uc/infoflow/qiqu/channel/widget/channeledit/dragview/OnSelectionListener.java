/*
 * Callbacks from the grid for taps outside edit mode, and for list changes after a reorder or
 * unselect.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import java.util.List;

public abstract interface OnSelectionListener
{
  public abstract void onFixedClick(int position);

  public abstract void onSelectedClick(int position);

  public abstract void onSelectionChanged(List selectedList, List unselectedList);
}
