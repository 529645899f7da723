/*
 * Holds the ordered list of ToolBarItem views for a ToolBar, along with the click and long-click
 * listeners to give them. Listeners set on the group are pushed to the current items and to each
 * item added later. Adding an item sets the dirty flag that ToolBar.setItemGroup reads to decide
 * on a rebuild, and layoutItems clears it.
 */
package com.uc.framework.ui.widget.toolbar;

import android.content.res.ColorStateList;
import android.view.View;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ToolBarItemGroup
{
  protected View.OnClickListener clickListener;
  protected boolean dirty = false;
  protected List items;
  protected View.OnLongClickListener longClickListener;

  public ToolBarItemGroup()
  {
    this.items = new ArrayList();
  }

  public final void addItem(ToolBarItem item)
  {
    item.setOnClickListener(this.clickListener);
    item.setOnLongClickListener(this.longClickListener);
    this.items.add(item);
    this.dirty = true;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  /**
   * Returns the live list, not a copy; changes made through it do not set the dirty flag.
   */
  public final List getItems()
  {
    return this.items;
  }

  final boolean isDirty()
  {
    return this.dirty;
  }

  final void clearDirty()
  {
    this.dirty = false;
  }

  /**
   * Reapplies each item's icon and text colour selector for the current theme, keeping any fixed
   * text colour; update-tip items also run their own onThemeChange to re-skin the tip.
   */
  public final void onThemeChange()
  {
    Theme theme = ThemeManager.getInstance().currentTheme;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
    {
      ToolBarItem item = (ToolBarItem)iterator.next();
      if (item.iconDrawable != null)
        item.setIcon(item.iconDrawable);
      else
        item.setIcon(item.getDrawable(item.iconName));
      ColorStateList colorStateList = Theme.getColorStateList(item.textColorSelector);
      if ((item.textView != null) && (!item.textColorSet) && (colorStateList != null))
        item.textView.setTextColor(colorStateList);
      if ((item instanceof UpdateTipToolBarItem))
        item.onThemeChange();
    }
  }

  public final void setOnClickListener(View.OnClickListener listener)
  {
    this.clickListener = listener;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
      ((ToolBarItem)iterator.next()).setOnClickListener(this.clickListener);
  }

  public final void setOnLongClickListener(View.OnLongClickListener listener)
  {
    this.longClickListener = listener;
    Iterator iterator = this.items.iterator();
    while (iterator.hasNext())
      ((ToolBarItem)iterator.next()).setOnLongClickListener(this.longClickListener);
  }
}
