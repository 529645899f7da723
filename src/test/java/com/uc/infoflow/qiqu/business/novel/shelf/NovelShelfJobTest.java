package com.uc.infoflow.qiqu.business.novel.shelf;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uc.infoflow.qiqu.business.novel.model.NovelBusinessModel;
import com.uc.infoflow.qiqu.business.novel.model.NovelModel;
import com.uc.infoflow.qiqu.business.novel.reader.NovelChapterJobTest;
import com.uc.infoflow.qiqu.business.novel.reader.NovelReaderHost;
import com.uc.infoflow.qiqu.business.novel.util.BackgroundHandler;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Novel shelf: once a book page's add-to-shelf call (shell.novelAddToBookshelf) shelved two books,
 * one of them read up to its second chapter, the page's shelf entry (its JS-SDK call
 * novel.openBookshelf, which reaches the novel controller through its dex delegate) opens the novel
 * shelf window in the running app, listing both; at the next start, a new process on the same data,
 * the shelf lists both again, and a tap on the read one reopens it at its second chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NovelShelfJobTest {

    @Test
    public void shelvedBooksStayOnTheShelfAtTheNextStart() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        novels.putBook("book-2", "The Second Book", "A Writer");
        novels.putChapter("book-2", "c1", "Chapter One", "A second book begins.");
        RunningApp app = NovelChapterJobTest.startOnTheBookPage(novels, 1, "The First Book");
        novels.putChapter("book-1", "c2", "Chapter Two", "The clocks were striking thirteen.");
        try {
            addToTheShelf(app, novels, "book-1", "The First Book");
            addToTheShelf(app, novels, "book-2", "The Second Book");
            NovelReaderHost reader = NovelChapterJobTest.openFromTheBookPage(app, novels, catalogUrl, "book-1", "The First Book");
            NovelChapterJobTest.tapToolBarButton(app, reader, 1);
            reader.findViewById(514).performClick();
            app.waitFor(() -> NovelChapterJobTest.showsChapter(reader, "Chapter Two"));
            WebWindowJobTest.pressBack(app);
            assertListed(openTheShelf(app), "The First Book", "The Second Book");
        } finally {
            app.stop();
        }
        novelPartOfANewProcess(app);
        RunningApp next = NovelChapterJobTest.startOnThePage(1);
        try {
            NovelChapterJobTest.bookPage(next, novels.settings());
            NovelShelfWindow shelf = openTheShelf(next);
            assertListed(shelf, "The First Book", "The Second Book");
            next.tapOnScreen(RunningApp.findText(shelf.gridView, "The First Book"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next.waitFor(() -> next.core().adManager.getTopWindow() instanceof NovelReaderHost);
            NovelReaderHost reopened = (NovelReaderHost) next.core().adManager.getTopWindow();
            next.waitFor(() -> NovelChapterJobTest.showsChapter(reopened, "Chapter Two"));
        } finally {
            next.stop();
            novels.stop();
        }
    }

    /** The shelf draws a cell for each of these books. */
    private static void assertListed(NovelShelfWindow shelf, String... names) {
        for (String name : names) {
            assertNotNull(name + " is listed", RunningApp.findText(shelf.gridView, name));
        }
    }

    /**
     * Once the shelf's saves queued on the model's thread have run, lets the novel part go as a new
     * process starts without it: the loaded module (NovelDexDelegate's realDelegate) and the shelf
     * model, which a new process loads from the store.
     */
    public static void novelPartOfANewProcess(RunningApp app) throws Exception {
        AtomicBoolean saved = new AtomicBoolean();
        BackgroundHandler.getInstance().postDelayedTask(() -> saved.set(true), 0L);
        app.waitFor(saved::get);
        ReflectionHelpers.setStaticField(Class.forName("com.uc.infoflow.qiqu.business.novel.dex.NovelDexDelegate$BufferingDelegate"),
                "realDelegate", null);
        Object model = ReflectionHelpers.callConstructor(NovelModel.class);
        ReflectionHelpers.setStaticField(NovelModel.class, "instance", ReflectionHelpers.callConstructor(
                NovelBusinessModel.class, ClassParameter.from(NovelModel.class, model)));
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
