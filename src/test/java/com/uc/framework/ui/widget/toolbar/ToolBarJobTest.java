/*
 * Drives the shelf's edit mode from start to finish. A local novel server holds two books, the app
 * starts on the first book's page, and both books go onto the shelf. The shelf window's grid then
 * gets a long press on its first book. The visible tool bar that holds items is tapped on its
 * first item, and the grid's adapter count must then be one lower.
 */
package com.uc.framework.ui.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.uc.framework.ui.widget.HeaderFooterGridView;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfJobTest;
import com.uc.infoflow.qiqu.business.novel.shelf.NovelShelfWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tool bars in the running app: on the book shelf a long press on a book enters edit mode, whose
 * tool bar shows its delete item; a tap on that item reaches the window, which deletes the
 * selected book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolBarJobTest {

    @Test
    public void shelfEditToolBarDeletesTheSelectedBook() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        novels.putBook("book-2", "The Second Book", "A Writer");
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 1, "The First Book");
        try {
            NovelShelfJobTest.addToTheShelf(app, novels, "book-1", "The First Book");
            NovelShelfJobTest.addToTheShelf(app, novels, "book-2", "The Second Book");
            NovelShelfWindow shelf = NovelShelfJobTest.openTheShelf(app);
            HeaderFooterGridView grid = RunningApp.find(shelf, HeaderFooterGridView.class);
            // This count is the baseline: the check at the end expects exactly one entry fewer.
            int books = grid.getAdapter().getCount();

            // a long press on the first book
            int first = 3 * grid.headerViewInfos.size();
            // Adapter positions begin with three slots for each header view, so with one header
            // the first book is at position 3. The same number is passed as both the position and
            // the id.
            grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(first), first, first);
            app.idle();
            List<ToolBar> bars = new ArrayList<>();
            RunningApp.collect(shelf, ToolBar.class, bars);
            ToolBar editBar = null;
            // If several bars qualify, the last one in collection order wins.
            for (ToolBar bar : bars) {
                if (bar.getVisibility() == View.VISIBLE && bar.itemGroup != null && !bar.itemGroup.getItems().isEmpty()) {
                    editBar = bar;
                }
            }
            assertNotNull("edit mode shows the delete tool bar", editBar);
            ((View) editBar.itemGroup.getItems().get(0)).performClick();
            app.idle();

            assertEquals(books - 1, grid.getAdapter().getCount());
        } finally {
            // The app is stopped before the server it reads from.
            app.stop();
            novels.stop();
        }
    }
}
