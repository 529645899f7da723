package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;
import com.uc.util.base.thread.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The daily book-info check of a shelved book whose pay mode asks for it: on the next start, the
 * novel part asks the novel server about the book, which has grown since its catalog was read, and
 * the shelf draws the book's cover with its new-chapter mark in the book's cell, whether the
 * check or the shelf's refresh of the book's catalog is answered first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelNewChapterJobTest {

    /**
     * The check answered first: the book's page asks the book's status as it shows, which starts
     * the novel part and its check; the shelf is opened once the check has marked the book.
     */
    @Test
    public void grownBookIsMarkedNewOnTheNextStart() throws Exception {
        NovelServer novels = shelveAndGrow(7, "Seven Seas");
        RunningApp app = NovelChapterJobTest.startOnThePage(7);
        try {
            NovelChapterJobTest.bookPage(app, novels.settings())
                    .startRequest("shell.novelGetStatus", new String[] {"onStatus", "", "Seven Seas", "A Writer"});
            app.waitFor(() -> NovelModel.getInstance().getNovelInfo("book-7").isShowNew);
            assertMarkedInItsCell(app, NovelShelfJobTest.openTheShelf(app), "Seven Seas");
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /**
     * The shelf opened at once, its catalog answered before the check (whose thread is held until
     * then): the shelf opened again, once the check is in, draws the mark.
     */
    @Test
    public void grownBookIsMarkedNewWhenTheShelfsCatalogIsAnsweredFirst() throws Exception {
        NovelServer novels = shelveAndGrow(8, "Eight Bells");
        RunningApp app = NovelChapterJobTest.startOnThePage(8);
        try {
            NovelChapterJobTest.bookPage(app, novels.settings());
            ShadowLooper check = shadowOf(ThreadManager.getBackgroundLooper());
            check.pause();
            int asked = novels.catalogRequests().size();
            NovelShelfJobTest.openTheShelf(app);
            app.waitFor(() -> novels.catalogRequests().size() > asked);
            check.unPause();
            app.waitFor(() -> NovelModel.getInstance().getNovelInfo("book-8").isShowNew);
            WebWindowJobTest.pressBack(app);
            assertMarkedInItsCell(app, NovelShelfJobTest.openTheShelf(app), "Eight Bells");
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /**
     * Shelves book n (one chapter, a pay mode the daily check takes) from its page in a first run,
     * then adds a chapter; the novel part is let go, as the next start is a new process's.
     */
    private static NovelServer shelveAndGrow(int n, String name) throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        String bookId = "book-" + n;
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, n, name);
        novels.setPayMode(bookId, -1);
        try {
            NovelShelfJobTest.addToTheShelf(app, novels, bookId, name);
            app.waitFor(() -> NovelModel.getInstance().getNovelInfo(bookId).payMode == -1);
        } finally {
            app.stop();
        }
        novels.putChapter(bookId, "c2", "Chapter Two", "The clocks were striking thirteen.");
        NovelShelfJobTest.novelPartOfANewProcess(app);
        return novels;
    }

    /** The shelf draws the book's cell, of the grid's item height, with its cover, the cover's title and the mark in it. */
    private static void assertMarkedInItsCell(RunningApp app, NovelShelfWindow shelf, String name) throws Exception {
        app.waitFor(() -> {
            ViewGroup cell = cell(shelf, name);
            return cell != null && cell.findViewById(R.id.novel_update) != null && cell.findViewById(R.id.novel_update).isShown();
        });
        ViewGroup cell = cell(shelf, name);
        assertEquals(shelf.gridView.itemHeight, cell.getHeight());
        for (int id : new int[] {R.id.bookshelf_book_bg_container, R.id.bookshelf_booktitle, R.id.novel_update}) {
            View part = cell.findViewById(id);
            Rect bounds = new Rect(0, 0, part.getWidth(), part.getHeight());
            cell.offsetDescendantRectToMyCoords(part, bounds);
            assertTrue(part + " lies in its cell", bounds.top >= 0 && bounds.bottom <= cell.getHeight() && bounds.height() > 0);
        }
    }

    /** The shelf grid's cell that draws this book's name, or null. */
    private static ViewGroup cell(NovelShelfWindow shelf, String name) {
        for (int i = 0; i < shelf.gridView.getChildCount(); i++) {
            View cell = shelf.gridView.getChildAt(i);
            if (cell instanceof ViewGroup && RunningApp.findText(cell, name) != null) {
                return (ViewGroup) cell;
            }
        }
        return null;
    }
}
