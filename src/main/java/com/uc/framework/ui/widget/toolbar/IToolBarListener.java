/*
 * Callback contract for a toolbar's show and hide events and for clicks and long clicks on its
 * items.
 */
package com.uc.framework.ui.widget.toolbar;

public abstract interface IToolBarListener
{
  public abstract void onToolBarHide();

  public abstract void onToolBarItemClick(ToolBarItem item);

  public abstract void onToolBarItemLongClick(ToolBarItem item);

  public abstract void onToolBarShow();
}
