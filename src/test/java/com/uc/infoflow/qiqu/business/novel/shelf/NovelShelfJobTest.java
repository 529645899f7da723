package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertTrue;

import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Novel shelf: once a book page's add-to-shelf call (shell.novelAddToBookshelf) shelved its book,
 * the page's shelf entry (its JS-SDK call novel.openBookshelf, which reaches the novel controller
 * through its dex delegate) opens the novel shelf window in the running app, listing that book.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelShelfJobTest {

    @Test
    public void shelfEntryShowsTheBooksOnTheShelf() throws Exception {
        NovelServer novels = new NovelServer();
        novels.start();
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 1, "The First Book");
        try {
            addToTheShelf(app, novels, "book-1", "The First Book");
            NovelShelfGridAdapter grid = openTheShelf(app).gridAdapter;
            boolean listed = false;
            for (int i = 0; i < grid.getCount(); i++) {
                Object item = grid.getItem(i);
                listed |= item instanceof NovelInfo && "The First Book".equals(((NovelInfo) item).novelName);
            }
            assertTrue("the shelved book is listed", listed);
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /** The shown page's add-to-shelf call (shell.novelAddToBookshelf) for this book, until its catalog is asked for. */
    public static void addToTheShelf(RunningApp app, NovelServer novels, String bookId, String bookName) throws Exception {
        NovelChapterJobTest.bookPage(app, novels.settings()).startRequest("shell.novelAddToBookshelf", new String[] {
                new JSONObject().put("bookName", bookName).put("author", "A Writer").put("noveltype", "shuqi")
                        .put("novelId", bookId).toString()});
        app.waitFor(() -> novels.catalogRequests().contains(bookId));
    }

    /** A tap on the shown page's shelf entry (its JS-SDK call novel.openBookshelf); the shelf window it opens. */
    public static NovelShelfWindow openTheShelf(RunningApp app) throws Exception {
        NovelChapterJobTest.invokeJsSdk(app, "novel.openBookshelf", new JSONObject());
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelShelfWindow);
        app.idle();
        return (NovelShelfWindow) app.core().adManager.getTopWindow();
    }
}
