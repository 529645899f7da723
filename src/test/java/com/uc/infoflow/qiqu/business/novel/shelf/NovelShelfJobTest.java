package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertTrue;

import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Novel shelf: the shelf entry of a book page (the page's JS-SDK call novel.openBookshelf, which
 * reaches the novel controller through its dex delegate) opens the novel shelf window in the
 * running app, listing the books on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelShelfJobTest {

    @Test
    public void shelfEntryShowsTheBooksOnTheShelf() throws Exception {
        RunningApp app = NovelChapterJobTest.startOnThePage(1);
        try {
            NovelInfo book = new NovelInfo();
            book.novelId = "book-1";
            book.setNovelName("The First Book");
            book.setNovelAuthor("An Author");
            book.setNovelType(4);
            NovelModel.getInstance().addNovelInfoToBookshelf(book);

            NovelShelfGridAdapter grid = openTheShelf(app).gridAdapter;
            boolean listed = false;
            for (int i = 0; i < grid.getCount(); i++) {
                Object item = grid.getItem(i);
                listed |= item instanceof NovelInfo && "The First Book".equals(((NovelInfo) item).novelName);
            }
            assertTrue("the shelved book is listed", listed);
        } finally {
            app.stop();
        }
    }

    /** A tap on the shown page's shelf entry (its JS-SDK call novel.openBookshelf); the shelf window it opens. */
    public static NovelShelfWindow openTheShelf(RunningApp app) throws Exception {
        NovelChapterJobTest.invokeJsSdk(app, "novel.openBookshelf", new JSONObject());
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelShelfWindow);
        app.idle();
        return (NovelShelfWindow) app.core().adManager.getTopWindow();
    }
}
