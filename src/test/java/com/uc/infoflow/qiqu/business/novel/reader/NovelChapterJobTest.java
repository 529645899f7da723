package com.uc.infoflow.qiqu.business.novel.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uc.base.util.system.StorageUtils;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.NovelServer;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Turning chapters: in the reader (opened from a book page), the tool layer's progress panel moves to the next chapter,
 * which is fetched from the novel server and shown, and back to the previous one.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelChapterJobTest {
    @Test
    public void nextAndPreviousChapterButtonsTurnTheChapter() throws Exception {
        NovelServer novels = new NovelServer();
        String catalogUrl = novels.start();
        RunningApp app = startOnTheBookPage(novels, 8, "Eight Days");
        novels.putChapter("book-8", "c2", "Chapter Two", "The clocks were striking thirteen.");
        novels.putChapter("book-8", "c3", "Chapter Three", "Outside, even through the shut window-pane.");
        try {
            NovelReaderHost reader = openFromTheBookPage(app, novels, catalogUrl, "book-8", "Eight Days");

            // the tool bar's progress button opens the chapter panel
            tapToolBarButton(app, reader, 1);
            reader.findViewById(514).performClick();
            app.waitFor(() -> reader.viewType == 0 && "Chapter Two".equals(pageTitle(reader)));
            reader.findViewById(513).performClick();
            app.waitFor(() -> reader.viewType == 0 && "Chapter One".equals(pageTitle(reader)));
        } finally {
            app.stop();
            novels.stop();
        }
    }

    /**
     * In the running app on a book page, the page's "read" call (shell.novelOpenReadingWindow)
     * opens the reader, which shows the first chapter.
     */
    public static NovelReaderHost openFromTheBookPage(RunningApp app, NovelServer novels, String catalogUrl, String bookId,
            String bookName) throws Exception {
        SystemJsCallBackInterface bridge = bookPage(app, Collections.singletonMap("book_shuqi_catalog", catalogUrl));
        bridge.startRequest("shell.novelOpenReadingWindow", new String[] {new JSONObject().put("bookName", bookName)
                .put("author", "A Writer").put("noveltype", "shuqi").put("novelId", bookId).toString(), "0"});
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof NovelReaderHost);
        NovelReaderHost reader = (NovelReaderHost) app.core().adManager.getTopWindow();
        app.waitFor(() -> novels.chapterRequests().contains(bookId + "/c1"));
        app.waitFor(() -> reader.viewType == 0 && "Chapter One".equals(pageTitle(reader)));
        return reader;
    }

    /** The app started on the page of book n, whose first chapter the novel server holds. */
    public static RunningApp startOnTheBookPage(NovelServer novels, int n, String bookName) throws Exception {
        novels.putBook("book-" + n, bookName, "A Writer");
        novels.putChapter("book-" + n, "c1", "Chapter One", "It was a bright cold day in April.");
        return startOnThePage(n);
    }

    /** The app started on the page of book n (a page of the book store), as a link to it starts the app. */
    public static RunningApp startOnThePage(int n) throws Exception {
        return RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/book/" + n + ".html"));
    }

    /**
     * The running app's page, once shown, with the device's storage mounted and these novel server
     * settings: the script bridge ("ucweb") its calls go through.
     */
    public static SystemJsCallBackInterface bookPage(RunningApp app, Map<String, String> settings) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtils.getAvailableStorage(), 100000, 100000, 100000);
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            UcParamService.getInstance().setUcParam(setting.getKey(), setting.getValue());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (SystemJsCallBackInterface) shadowOf(pageView(app)).getJavascriptInterface("ucweb");
    }

    /** The shown page's JS-SDK call (ucapi.invoke, through UCShellJava.sdkInvoke) of method with these arguments. */
    public static void invokeJsSdk(RunningApp app, String method, JSONObject args) throws Exception {
        app.waitFor(() -> app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        ((ShellJsInterface) shadowOf(pageView(app)).getJavascriptInterface("UCShellJava")).sdkInvoke(method, args.toString(), "1", "0");
    }

    public static WebView pageView(RunningApp app) {
        return (WebView) ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().webCore.getCoreView();
    }

    /** The menu key shows the tool layer; then a tap on its tool bar's button (catalog, progress, font, day/night). */
    public static void tapToolBarButton(RunningApp app, NovelReaderHost reader, int button) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        app.idle();
        ReaderToolLayer tools = RunningApp.find(reader, ReaderToolLayer.class);
        ((ViewGroup) tools.findViewById(R.id.novelreader_toolbar_container)).getChildAt(button).performClick();
        app.idle();
    }

    /** Whether the reader shows its content (no overlay) on a page of the chapter of this title. */
    public static boolean showsChapter(NovelReaderHost reader, String title) {
        return reader.viewType == 0 && title.equals(pageTitle(reader));
    }

    /** The chapter title drawn on the page the reader shows. */
    private static String pageTitle(NovelReaderHost reader) {
        NovelReaderBaseView view = reader.readerView;
        if (view == null || view.chapterIndex < 0 || view.chapterIndex >= view.chapterGroups.size()) {
            return "";
        }
        NovelReaderBaseView.ChapterGroup chapter = (NovelReaderBaseView.ChapterGroup) view.chapterGroups.get(view.chapterIndex);
        java.util.List pages = chapter == null ? null : chapter.pages;
        return pages == null || view.pageIndex >= pages.size() ? "" : String.valueOf(((ReaderPage) pages.get(view.pageIndex)).text);
    }
}
