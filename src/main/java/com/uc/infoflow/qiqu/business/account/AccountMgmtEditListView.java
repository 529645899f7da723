/*
 * Stacks one AccountMgmtEditItemView between two thin divider views inside an inner vertical
 * container. The item height and the divider margins are read once from dimension resources in the
 * constructor. Each divider is recorded in `dividers`, so `onThemeChange` can recolor all of them
 * and then forward the theme change to the item. The constructor ends by calling `onThemeChange`,
 * so the colors are applied before first display.
 */
package com.uc.infoflow.qiqu.business.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountMgmtEditListView extends LinearLayout
{
  /**
   * Every View created by `addDivider`, in creation order. `onThemeChange` walks this list.
   */
  private List dividers;
  private int itemHeight = 0;
  private int dividerTopMargin = 0;
  private int dividerLeftMargin = 0;
  private int dividerRightMargin = 0;
  private LinearLayout container;
  AccountMgmtEditItemView editItemView;

  public AccountMgmtEditListView(Context context)
  {
    super(context);
    setOrientation(LinearLayout.VERTICAL);
    this.itemHeight = ResTools.getDimenInt(R.dimen.account_mgmt_item_height);
    this.dividerTopMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_top_margin);
    this.dividerLeftMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_left_margin);
    this.dividerRightMargin = ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_right_margin);
    this.dividers = new ArrayList();
    this.container = new LinearLayout(getContext());
    this.container.setOrientation(LinearLayout.VERTICAL);
    // Only the first divider carries the top margin. The closing divider after the item uses 0, so
    // it sits directly under the item.
    addDivider(this.container, this.dividerTopMargin, this.dividerLeftMargin, this.dividerRightMargin);
    this.editItemView = new AccountMgmtEditItemView(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, this.itemHeight);
    params.gravity = 51;
    params.rightMargin = this.dividerRightMargin;
    params.leftMargin = this.dividerLeftMargin;
    this.container.addView(this.editItemView, params);
    addDivider(this.container, 0, this.dividerLeftMargin, this.dividerRightMargin);
    addView(this.container);
    onThemeChange();
  }

  /**
   * Adds a full-width divider, with its height from a dimension resource, to `group`. Recording it
   * in `dividers` is what lets later theme changes recolor it.
   */
  private void addDivider(ViewGroup group, int topMargin, int leftMargin, int rightMargin)
  {
    View view = new View(getContext());
    this.dividers.add(view);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, ResTools.getDimenInt(R.dimen.account_mgmt_item_divider_height));
    params.topMargin = topMargin;
    params.leftMargin = leftMargin;
    params.rightMargin = rightMargin;
    group.addView(view, params);
  }

  /**
   * Sets each divider's background to `default_gray10` from the current theme. Once the iterator
   * is exhausted, it updates the edit item and returns.
   */
  public final void onThemeChange()
  {
    Theme themeExtension = ThemeManager.getInstance().theme;
    Iterator item = this.dividers.iterator();
    while (true)
    {
      if (!item.hasNext())
      {
        this.editItemView.onThemeChange();
        return;
      }
      View row = (View)item.next();
      row.setBackgroundColor(themeExtension.getColor("default_gray10"));
    }
  }
}
