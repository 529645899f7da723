/*
 * Turns a long press on a shelf book into the start of edit mode with that book already selected.
 * Each grid header takes three positions here, so the press position is shifted by three times the
 * header count to get the adapter index. Example: with one header, a press at position 5 maps to
 * item 2. Presses on headers, presses outside display mode, null items and items whose bPlusNovel
 * flag is set change nothing.
 */
package com.uc.infoflow.qiqu.business.novel.shelf;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.stats.NovelEventReporter;

final class ShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final NovelShelfWindow window;

  ShelfItemLongClickListener(NovelShelfWindow shelfWindow) {
    this.window = shelfWindow;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Example: with two headers, positions 0 to 5 are headers and are ignored.
    if ((position >= 3 * this.window.gridView.headerViewInfos.size()) && (NovelShelfWindow.DisplayMode.DISPLAY == this.window.displayMode)) {
      NovelInfo novelInfo = (NovelInfo)this.window.gridAdapter.getItem(position - 3 * this.window.gridView.headerViewInfos.size());
      if ((novelInfo != null) && (!novelInfo.bPlusNovel)) {
        // Edit mode and the title bar's edit menu come up before the selection changes, so the
        // refresh below draws the selection in edit style.
        this.window.enterEditMode();
        this.window.shelfTitleBar.showEditMenu();
        int itemIndex = position - 3 * this.window.gridView.headerViewInfos.size();
        ShelfSelection selection = this.window.gridAdapter.selection;
        // The pressed book becomes the first selected entry; the selection does not check for
        // duplicates.
        selection.addPosition(itemIndex);
        this.window.gridAdapter.notifyDataSetChanged();
        // The selected count and the full adapter count feed the selection UI.
        this.window.updateSelectionUi(selection.getSelectedCount(), this.window.gridAdapter.getCount());
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportBookshelfClick("lp");
      }
    }
    // Returns true in every case, so the long press is always consumed, even when nothing changed.
    return true;
  }
}
