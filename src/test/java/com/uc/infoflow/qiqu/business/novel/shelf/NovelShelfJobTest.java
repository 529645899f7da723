package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertTrue;

import com.uc.framework.AbstractWindow;
import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.model.data.NovelInfo;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Novel shelf: the book flow's shelf entry (commandId399, to the novel controller through its dex
 * delegate) opens the novel shelf window in the running app, listing the books on the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelShelfJobTest {

    @Test
    public void shelfEntryShowsTheBooksOnTheShelf() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            NovelInfo book = new NovelInfo();
            book.novelId = "book-1";
            book.setNovelName("The First Book");
            book.setNovelAuthor("An Author");
            book.setNovelType(4);
            NovelModel.getInstance().addNovelInfoToBookshelf(book);

            app.dispatcher().sendMessage(MessageIds.commandId399);
            app.idle();
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue("shelf window on top", top instanceof NovelShelfWindow);
            NovelShelfGridAdapter grid = ((NovelShelfWindow) top).gridAdapter;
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
}
