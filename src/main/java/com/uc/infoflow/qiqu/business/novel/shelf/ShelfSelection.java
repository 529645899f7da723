/*
 * Holds the list of selected adapter positions for the shelf grid, stored as boxed integers.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import java.util.ArrayList;
import java.util.List;

public final class ShelfSelection {
  /**
   * Positions are kept in insertion order, and the same position can appear more than once.
   */
  List positions = new ArrayList(0);

  ShelfSelection() {
  }

  /**
   * Adding a position that is already present stores it again and raises getSelectedCount by one.
   */
  public final void addPosition(int position) {
    this.positions.add(Integer.valueOf(position));
  }

  public final void clear() {
    if (this.positions.size() > 0)
      this.positions.clear();
  }

  public final boolean containsPosition(int position) {
    return this.positions.contains(Integer.valueOf(position));
  }

  public final int getSelectedCount() {
    return this.positions.size();
  }
}
