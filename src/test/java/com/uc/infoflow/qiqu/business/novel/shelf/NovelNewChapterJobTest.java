package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily book-info check of a shelved book whose pay mode asks for it: on the next start, the
 * novel part asks the novel server about the book, which has grown since its catalog was read, and
 * the shelf draws the book's cover with its new-chapter mark in the book's cell.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelNewChapterJobTest {

    @Test
    public void grownBookIsMarkedNewOnTheNextStart() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 7, "Seven Seas");
        novels.setPayMode("book-7", -1);
        try {
            NovelShelfJobTest.addToTheShelf(app, novels, "book-7", "Seven Seas");
            app.waitFor(() -> NovelModel.getInstance().getNovelInfo("book-7").payMode == -1);
        } finally {
            app.stop();
        }
        novels.putChapter("book-7", "c2", "Chapter Two", "The clocks were striking thirteen.");
        // the next start is a new process's: the novel module loads again, as the
        // loaded one is kept for the process (NovelDexDelegate's realDelegate)
        java.lang.reflect.Field loaded = Class.forName("com.uc.infoflow.qiqu.business.novel.dex.NovelDexDelegate$BufferingDelegate")
                .getDeclaredField("realDelegate");
        loaded.setAccessible(true);
        loaded.set(null, null);
        app = NovelChapterJobTest.startOnThePage(7);
        try {
            NovelChapterJobTest.bookPage(app, novels.settings());
            NovelShelfWindow shelf = NovelShelfJobTest.openTheShelf(app);
            app.waitFor(() -> {
                View badge = shelf.findViewById(R.id.novel_update);
                return badge != null && badge.isShown();
            });
            // the book's cell, of the grid's item height, holds its cover, the cover's title and the mark
            ViewGroup cell = (ViewGroup) shelf.gridView.getChildAt(0);
            assertEquals(shelf.gridView.itemHeight, cell.getHeight());
            for (int id : new int[] {R.id.bookshelf_book_bg_container, R.id.bookshelf_booktitle, R.id.novel_update}) {
                View part = cell.findViewById(id);
                Rect bounds = new Rect(0, 0, part.getWidth(), part.getHeight());
                cell.offsetDescendantRectToMyCoords(part, bounds);
                assertTrue(part + " lies in its cell", bounds.top >= 0 && bounds.bottom <= cell.getHeight() && bounds.height() > 0);
            }
        } finally {
            app.stop();
            novels.stop();
        }
    }
}
