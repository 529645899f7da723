package com.uc.infoflow.qiqu.business.novel.shelf;

import android.view.View;
import android.widget.AdapterView;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.stats.NovelEventReporter;

/**
 * Long press on a book in display mode switches the shelf into edit mode with that book already
 * selected.
 */
final class ShelfItemLongClickListener implements AdapterView.OnItemLongClickListener {
  final NovelShelfWindow window;

  ShelfItemLongClickListener(NovelShelfWindow paramNovelShelfWindow) {
    this.window = paramNovelShelfWindow;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
    // The grid counts three positions for each header view before the first book, so presses on
    // those positions are ignored. A press while already editing is also ignored.
    if ((paramInt >= 3 * this.window.gridView.headerViewInfos.size()) && (NovelShelfWindow.DisplayMode.DISPLAY == this.window.displayMode)) {
      // With one header view, grid position 5 maps to adapter item 2.
      NovelInfo localNovelInfo2 = (NovelInfo)this.window.gridAdapter.getItem(paramInt - 3 * this.window.gridView.headerViewInfos.size());
      // Items flagged bPlusNovel never start edit mode.
      if ((localNovelInfo2 != null) && (!localNovelInfo2.bPlusNovel)) {
        this.window.enterEditMode();
        this.window.shelfTitleBar.showEditMenu();
        int i = paramInt - 3 * this.window.gridView.headerViewInfos.size();
        ShelfSelection localShelfSelection = this.window.gridAdapter.selection;
        localShelfSelection.addPosition(i);
        this.window.gridAdapter.notifyDataSetChanged();
        this.window.updateSelectionUi(localShelfSelection.getSelectedCount(), this.window.gridAdapter.getCount());
        NovelEventReporter.SingletonHolder.getInstance();
        NovelEventReporter.reportBookshelfClick("lp");
      }
    }
    // The press is always consumed, even when ignored, so the ordinary item click does not follow.
    return true;
  }
}
