/*
 * Scrolls the catalog list to a chapter, but only once the window has a list and a current chapter
 * index of 0 or more.
 */
package com.uc.infoflow.qiqu.business.novel.catalog;

import com.uc.framework.resources.Theme;
import com.uc.framework.resources.ThemeManager;
import com.uc.infoflow.qiqu.R;

final class CatalogScrollRunnable implements Runnable {
    final int position;
    final NovelCatalogWindow window;

    CatalogScrollRunnable(NovelCatalogWindow novelCatalogWindow, int i) {
        this.window = novelCatalogWindow;
        this.position = i;
    }

    @Override
    public final void run() {
        if (this.window.catalogListView != null && -1 < this.window.currentChapterIndex) {
            if (this.window.isCatalogOrder()) {
                this.window.catalogListView.setSelection(this.position);
                return;
            }
            Theme theme = ThemeManager.getInstance().theme;
            // In reverse order the adapter maps the position and the row is placed near the
            // bottom: with a 1000 px list and 60 px rows, the offset from the top is 935.
            this.window.catalogListView.setSelectionFromTop(this.window.catalogAdapter.reversePosition(this.position), (this.window.catalogListView.getHeight() - (int) Theme.getDimen(R.dimen.novel_innerreader_chapter_list_itemheight)) - 5);
        }
    }
}
