/*
 * Adapter contract the grid relies on: it reports the boundary positions of the fixed, selected,
 * secondary fill and unselected groups and each position's CellType, and performs the select,
 * unselect and reorder changes that the grid then animates.
 */
package com.uc.infoflow.qiqu.channel.widget.channeledit.dragview;

import java.util.List;

public abstract interface ISelectionAdapter
{
  public abstract int getFirstFixPos();

  public abstract int getFirstSecondaryFillPos();

  public abstract int getFirstSelectedPos();

  public abstract int getFirstUnselectedPos();

  public abstract int getLastSelectedPos();

  public abstract int getLastUnselectedPos();

  public abstract List getSelectedList();

  public abstract CellType getType(int position);

  public abstract List getUnselectedList();

  public abstract void reorderCells(int fromPosition, int toPosition);

  public abstract void select(int position);

  public abstract void setGridView(SelectionsManageView gridView);

  public abstract void unselect(int position);
}
