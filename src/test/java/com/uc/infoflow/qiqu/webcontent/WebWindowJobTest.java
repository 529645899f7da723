/*
 * Drives the app under Robolectric through its web window. Each test starts RunningApp with an
 * openUrl intent and runs the main looper with settle. It then reads the top window from
 * app.core().adManager and the page's ShadowWebView. Taps on links and login links go to the
 * page's WebViewClient.shouldOverrideUrlLoading, page-side JS calls go straight to the
 * ShellJsInterface registered as "UCShellJava", and the back key goes through the activity as a
 * down/up pair. Every test stops the app in a finally block.
 */
package com.uc.infoflow.qiqu.webcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;

import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web window's legs: an openUrl launch opens the article URL in a web
 * window whose page view loads it, and the back key closes it; a JS-SDK call from the page reaches
 * the app's JS bridge and its answer is run in the page; the sign-in page's cloud login link signs
 * the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowJobTest {

    @Test
    public void openUrlLaunchOpensWebWindowAndBackClosesIt() throws Exception {
        // app starts as null so the finally block can skip stop() when RunningApp.start itself
        // throws; the later tests call start before their try, so they need no such check.
        RunningApp app = null;
        try {
            String url = "http://127.0.0.1/article/100_1.html";
            // Every test here uses the same three extras and differs only in the article path.
            app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", url));
            settle();
            AbstractWindow top = app.core().adManager.getTopWindow();
            assertTrue(top instanceof InfoFlowWebWindow);
            InfoFlowWebWindow window = (InfoFlowWebWindow) top;
            ShadowWebView page = pageView(window);
            // startsWith, not equals, lets the loaded URL carry extra text after the article URL.
            assertTrue(page.getLastLoadedUrl().startsWith(url));

            // with page history, back steps back in the page and the window stays
            page.setCanGoBack(true);
            pressBack(app);
            assertEquals(1, page.getGoBackInvocations());
            assertSame(window, app.core().adManager.getTopWindow());

            // With no history left, back closes the window; the check only proves the top is no
            // web window, not which window is there now.
            page.setCanGoBack(false);
            pressBack(app);
            assertFalse(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        } finally {
            if (app != null) {
                app.stop();
            }
        }
    }

    @Test
    public void backFromALinkedPageReturnsToTheFirstPage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_7.html"));
        try {
            settle();
            InfoFlowWebWindow first = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            // openLinkedArticle already asserts that a distinct second window is on top; first is
            // kept for the assertSame below.
            openLinkedArticle(app, first);

            // The first back closes the linked page and uncovers the first window; the second back
            // closes that one too.
            pressBack(app);
            assertSame(first, app.core().adManager.getTopWindow());
            pressBack(app);
            assertFalse(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageBackToListClosesEveryPage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_9.html"));
        try {
            settle();
            InfoFlowWebWindow second = openLinkedArticle(app, (InfoFlowWebWindow) app.core().adManager.getTopWindow());
            // the linked page's own back-to-list button calls infoflow.backToList
            ShellJsInterface bridge = (ShellJsInterface) pageView(second).getJavascriptInterface("UCShellJava");
            bridge.sdkInvoke("infoflow.backToList", "{}", "cb9", "0");
            // waitFor re-runs the lambda, settling each round, until it holds. The first window
            // lay under the second, so a top that is no web window means both are gone.
            app.waitFor(() -> {
                settle();
                return !(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
            });
        } finally {
            app.stop();
        }
    }

    @Test
    public void cloudLoginLinkSignsIn() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_3.html"));
        try {
            settle();
            // The page is kept as a WebView, unlike in pageView, because shouldOverrideUrlLoading
            // takes the view itself.
            WebView page = (WebView) ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().webCore.getCoreView();
            // the login answer: status "20000", data { user { uid 7 }, ticket "t" }
            byte[] answer = {0x0A, 5, '2', '0', '0', '0', '0', 0x12, 7, 0x0A, 2, 0x08, 7, 0x12, 1, 't'};
            // Handing the link to the WebViewClient acts as if the page navigated to it; the
            // answer bytes are Base64-encoded after the userlogin prefix.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                    "UCCloud://ext:cs:userlogin:" + Base64.getEncoder().encodeToString(answer));
            settle();
            // A failed sign-in leaves account null; the ternary turns that into a plain mismatch
            // ("7" against null) instead of a NullPointerException.
            AccountInfo account = AccountManager2.getInstance().getAccount(false);
            assertEquals("7", account == null ? null : account.mUid);
        } finally {
            app.stop();
        }
    }

    /** The reader taps a link to another article (one with uc parameters): it opens in a second web window. */
    static InfoFlowWebWindow openLinkedArticle(RunningApp app, InfoFlowWebWindow first) {
        WebView page = (WebView) first.getWebWidget().webCore.getCoreView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/article/100_8.html?uc_param_str=dnfr");
        settle();
        AbstractWindow second = app.core().adManager.getTopWindow();
        assertTrue(second instanceof InfoFlowWebWindow);
        // Reference inequality rules out the first window being reused for the linked article.
        assertTrue(second != first);
        return (InfoFlowWebWindow) second;
    }

    @Test
    public void pageJsCallIsAnsweredInThePage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_2.html"));
        try {
            settle();
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            ShadowWebView page = pageView(window);

            // the page's bridge script calls UCShellJava.sdkInvoke(method, args, callbackId, mode)
            ShellJsInterface bridge = (ShellJsInterface) page.getJavascriptInterface("UCShellJava");
            bridge.sdkInvoke("base.getVersion", "{}", "cb7", "0");
            String answer = null;
            // The answer comes back later as a javascript: URL loaded into the page. The loop
            // idles the app every 20 ms until such a URL is the last one loaded, or until
            // WAIT_MILLIS pass.
            long deadline = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
            while (System.currentTimeMillis() < deadline) {
                app.idle();
                answer = page.getLastLoadedUrl();
                if (answer != null && answer.startsWith("javascript:UCShellJava.sdkCallback(")) {
                    break;
                }
                Thread.sleep(20);
            }
            // The URL is the assertion message, so a failure shows what was loaded; status 0
            // follows the callback id, then the quoted payload.
            assertTrue(answer, answer.startsWith("javascript:UCShellJava.sdkCallback(\"cb7\",0,'"));
            assertTrue(answer, answer.contains("android"));

            // a method missing from the whitelist is refused in the page (status 2)
            bridge.sdkInvoke("base.readLocalFiles", "{}", "cb8", "0");
            // The refusal is checked after a single idle pass rather than the polling loop, and
            // the URL must match exactly: callback id cb8, status 2, empty payload.
            app.idle();
            assertEquals("javascript:UCShellJava.sdkCallback(\"cb8\",2,'');", page.getLastLoadedUrl());
        } finally {
            app.stop();
        }
    }

    /**
     * Sends the back key as a real press, down then up, and settles afterwards, so a caller's
     * check sees the window transition already finished.
     */
    public static void pressBack(RunningApp app) {
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Runs the main looper for two seconds, so window transitions end. */
    static void settle() {
        // idleFor moves the main looper's clock forward two seconds, running every message due in
        // that span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static ShadowWebView pageView(InfoFlowWebWindow window) {
        return shadowOf((WebView) window.getWebWidget().webCore.getCoreView());
    }
}
