/*
 * Drives an app opened on an article page through Robolectric: each test reaches into the top
 * InfoFlowWebWindow and its WebView shadow to click toolbar and picker views, call the page's
 * script interfaces directly, and read the activities the app started and the URLs it loaded. Each
 * test starts its own RunningApp and stops it in finally. settle advances the main looper so
 * posted work runs; TitleBarShareJobTest reuses it. platformNamed finds the tappable picker entry
 * for a label among the floating views.
 */
package com.uc.infoflow.qiqu.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.framework.MessageIds;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share from the web window: the page's share button asks the page for its share details, then
 * opens the share picker (platform icons and names), and a platform tapped there gets the page; a
 * page's own share (shell.share) goes to the platform it names, or through the picker; a page's
 * answer with its share details is kept for its share even when a linked page was asked after it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobTest {
    /**
     * Every test opens this page through the "url" extra of an openUrl start, and the third test
     * also reports this same URL as finished loading.
     */
    private static final String URL = "http://127.0.0.1/article/100_1.html?uc_biz_str=S:custom|C:iflow";

    @Test
    public void shareButtonOpensThePickerAndWeChatGetsThePage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", URL));
        try {
            // The launch's work is posted to the main looper, so it must run before the top window
            // is read and cast.
            settle();
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            List<MenuItemHolder> items = new ArrayList<>();
            // Gathers every MenuItemHolder under the window; the share button is the one whose
            // item jumps to "share_item", holders without an item are skipped, and if several
            // match, the last one wins.
            RunningApp.collect(window, MenuItemHolder.class, items);
            MenuItemHolder shareButton = null;
            for (MenuItemHolder item : items) {
                if (item.item != null && "share_item".equals(item.item.jumpTarget)) {
                    shareButton = item;
                }
            }
            assertNotNull("the page's toolbar has a share button", shareButton);
            shareButton.performClick();
            settle();

            // The label comes from the app's resources, so the lookup matches whatever language
            // the resources load in.
            View platform = platformNamed(Theme.getString(R.string.infoflow_menu_wechat));
            assertNotNull("the share picker lists WeChat", platform);
            // The entry's ImageView must have a drawable set, not merely exist.
            assertNotNull("with its icon", RunningApp.find(platform, ImageView.class).getDrawable());
            platform.performClick();
            settle();

            // getNextStartedActivity removes the intent it returns from Robolectric's queue of
            // started activities, so a later call sees only later starts.
            Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("WeChat gets the share", wechat);
            assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageShareGoesToItsTargetOrThroughThePickerToTheSystemShare() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", URL));
        try {
            settle();
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = (WebView) window.getWebWidget().webCore.getCoreView();
            // The "ucweb" interface is the bridge a page script calls; startRequest stands in for
            // the page calling shell.share.
            SystemJsCallBackInterface shell = (SystemJsCallBackInterface) shadowOf(page).getJavascriptInterface("ucweb");
            // Writes a real 8x8 PNG to a temp file so the share's iconUrl is a file URI pointing
            // at a readable image.
            File icon = File.createTempFile("page-icon", ".png");
            try (FileOutputStream out = new FileOutputStream(icon)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // share is sent twice. The targeted call adds "target" to a copy parsed from share's
            // string, so the second call still sends share without a platform.
            JSONObject share = new JSONObject().put("title", "Page title").put("content", "Page summary")
                    .put("url", "http://127.0.0.1/shared/page").put("iconUrl", Uri.fromFile(icon).toString());

            // the page names its platform: the share goes straight there
            shell.startRequest("shell.share", new String[] {new JSONObject(share.toString()).put("target", "WechatFriends").toString()});
            // The share is handled asynchronously. The loop sleeps 50 ms, settles and checks the
            // started-activity queue, stopping when an intent arrives or WAIT_MILLIS has passed,
            // which leaves wechat null for the assert.
            Intent wechat = null;
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; wechat == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                settle();
                wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            assertNotNull("WeChat gets the page's share", wechat);
            assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());

            // no platform: the picker opens, and "more" hands the page to the system's share
            shell.startRequest("shell.share", new String[] {share.toString()});
            View more = null;
            // The picker opens only after the request is handled, so its "more" entry is polled
            // the same way.
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; more == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                settle();
                more = platformNamed(Theme.getString(R.string.infoflow_menu_more));
            }
            assertNotNull("the share picker opens", more);
            more.performClick();
            settle();
            Intent system = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the system share gets the page", system);
            assertEquals(Intent.ACTION_SEND, system.getAction());
            // Passing the shared text as the message makes a failure show what the system share
            // actually received.
            assertTrue(system.getStringExtra(Intent.EXTRA_TEXT), system.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/shared/page"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void aPageAnswerAfterALinkedPageOpenedIsKeptForItsShare() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", URL));
        try {
            settle();
            InfoFlowWebWindow first = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = (WebView) first.getWebWidget().webCore.getCoreView();
            // the page finishes loading: the app asks it for its share details
            shadowOf(page).getWebViewClient().onPageFinished(page, URL);
            settle();
            String asked = shadowOf(page).getLastLoadedUrl();
            assertTrue(asked, asked.startsWith("javascript:UCShellJava.sdkEventFire(\"biz.onShare\","));
            // Takes the text between the first comma and the last parenthesis (the second argument
            // of sdkEventFire) and wraps it in brackets to parse it as a JSON array. Its first
            // element is a JSON string. For sdkEventFire("biz.onShare","{\"callbackId\":\"7\"}")
            // this yields ["{\"callbackId\":\"7\"}"], and callbackId is "7".
            String callbackId = new JSONObject(new JSONArray("[" + asked.substring(asked.indexOf(',') + 1, asked.lastIndexOf(')')) + "]")
                    .getString(0)).getString("callbackId");

            // before it answers, the reader opens a linked article, which is asked in turn
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/article/100_8.html?uc_param_str=dnfr");
            settle();
            // The linked article opens in a new top window, while first still holds the original
            // one.
            WebView linked = (WebView) ((InfoFlowWebWindow) app.core().adManager.getTopWindow()).getWebWidget().webCore.getCoreView();
            shadowOf(linked).getWebViewClient().onPageFinished(linked, "http://127.0.0.1/article/100_8.html");
            settle();

            // the first page's answer is kept for its share
            ((ShellJsInterface) shadowOf(page).getJavascriptInterface("UCShellJava")).sdkInvoke("base.invokeJsCallback",
                    new JSONObject().put("callbackId", callbackId).put("result", new JSONObject().put("title", "Page title")).toString(), "cb1", "0");
            app.waitFor(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:UCShellJava.sdkCallback(\"cb1\",0,"));
            // Asks synchronously for the share details stored under the first window's id. The
            // linked window is on top, so this shows that the answer was filed under the page that
            // was asked.
            Object details = app.dispatcher().sendMessageSync(MessageIds.GET_JS_SHARE_INFO, String.valueOf(first.mId));
            assertTrue("the page's share details are kept", details instanceof JSONObject);
            assertEquals("Page title", ((JSONObject) details).getString("title"));
        } finally {
            app.stop();
        }
    }

    /** The picker's platform entry with this name (the view a user taps), or null. */
    public static View platformNamed(String name) {
        // Scans the floating windows in order and takes, in each root, the TextView with exactly
        // this text. Its parent is returned only if it has a click listener; otherwise the search
        // goes on to the next root.
        for (View root : RunningApp.floatingViews()) {
            TextView text = RunningApp.findText(root, name);
            if (text != null && text.getParent() instanceof View && ((View) text.getParent()).hasOnClickListeners()) {
                return (View) text.getParent();
            }
        }
        return null;
    }

    static void settle() {
        // Runs every main-looper task due within the next two seconds of looper time, including
        // delayed ones, which a plain idle would leave pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
