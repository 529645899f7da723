/*
 * Each test starts the app with an openUrl launch of an article page. It takes the JavaScript
 * interfaces that the web window registered on its WebView and calls them the way the page's
 * script would. Success is read from the app's state afterwards: the top window's type, the latest
 * toast's text, new items at the local stat server, a comment bar's hint, a javascript: URL loaded
 * back into the page, or the web window leaving the top. bridge fetches the interface from
 * whatever window is on top, so it works only while a web window is there.
 */
package com.uc.infoflow.qiqu.base.jsinject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.uc.application.infoflow.model.bean.channel.ChannelItem;
import com.uc.application.infoflow.model.channelmodel.InfoFlowChannelModel;
import com.uc.framework.ui.widget.chatinput.ChatInputView;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.ChannelWindowBase;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackImpl;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A web page's bridge calls reach the controller that answers them: openChannelWindow
 * opens the channel's window, shell.offline.needshowTips is answered by the offline controller, notifyFollowInfo is confirmed to the reader, onClientEvent uploads
 * the page's log to the stat server, comment.configInput shows the comment bar with its hint.
 */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeJobTest {

    @Test
    public void pageOpensAChannelWindow() throws Exception {
        RunningApp app = openPage();
        try {
            // the page names a channel of the reader's list, as the server gave it at the start
            app.waitFor(() -> InfoFlowChannelModel.getInstance().getChannelList().stream().anyMatch(c -> ((ChannelItem) c).id == 100L));
            bridge(app).sdkInvoke("infoflow.openChannelWindow", "{\"channel_id\":100,\"type\":\"single\"}", "cb1", "0");
            // The call is checked only by the window it opens: a ChannelWindowBase must come to
            // the top.
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof ChannelWindowBase);
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageFollowInfoIsConfirmedToTheReader() throws Exception {
        RunningApp app = openPage();
        try {
            bridge(app).sdkInvoke("infoflow.notifyFollowInfo", "{\"type\":1,\"name\":\"作者一\",\"follow\":1}", "cb2", "0");
            // The confirmation is a toast, and its text view must hold the followed tip string.
            app.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.activity.getString(R.string.infoflow_wemida_followed_tip),
                    RunningApp.find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString());
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageClientEventUploadsItsLog() throws Exception {
        RunningApp app = openPage();
        try {
            // Counting the stat items first means get(before) below is the first item uploaded
            // after the call, whatever earlier startup stats the server holds.
            int before = app.server.statItems().size();
            bridge(app).sdkInvoke("infoflow.onClientEvent",
                    "{\"req_id\":\"r1\",\"log\":[{\"aid\":\"page_log_1\",\"cid\":100,\"ac\":2,\"tm\":1}]}", "cb3", "0");
            app.waitFor(() -> app.server.statItems().size() > before);
            JSONObject item = app.server.statItems().get(before);
            assertEquals("page_log_1", item.getString("aid"));
            // The page's cid of 100 comes back under the key ch_id.
            assertEquals(100L, item.getLong("ch_id"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageShowsItsCommentBar() throws Exception {
        RunningApp app = openPage();
        try {
            // The window is taken before the call, so the later lookups search this web window's
            // views.
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            bridge(app).sdkInvoke("comment.configInput", "{\"isVisible\":true,\"themeType\":\"1\",\"placeholder\":\"说点什么\"}", "cb4", "0");
            app.waitFor(() -> RunningApp.find(window, ChatInputView.class) != null);
            assertEquals("说点什么", RunningApp.find(RunningApp.find(window, ChatInputView.class), EditText.class).getHint().toString());
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageAskingForOfflineTipsIsAnswered() throws Exception {
        RunningApp app = openPage();
        try {
            // the page's script asks through window.ucweb.startRequest; no offline articles are stored
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = (WebView) window.getWebWidget().webCore.getCoreView();
            ((SystemJsCallBackImpl) shadowOf(page).getJavascriptInterface("ucweb"))
                    .startRequest("shell.offline.needshowTips", new String[] {"onTips"});
            // The answer reaches the page as a loaded javascript: URL that calls the named
            // callback, onTips, with '0'.
            app.waitFor(() -> "javascript:onTips('0')".equals(shadowOf(page).getLastLoadedUrl()));
        } finally {
            app.stop();
        }
    }

    @Test
    public void pageTitleBarBackClosesThePage() throws Exception {
        RunningApp app = openPage();
        try {
            // the page's script reports its article, which shows the window's title bar
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            bridge(app).sdkInvoke("infoflow.notifyFlushWebItemInfo", "{\"id\":\"100_2\",\"title\":\"文章\"}", "cb6", "0");
            app.waitFor(() -> window.barContainer.titleBar != null && window.barContainer.titleBar.isShown());
            // The title bar's view with id 1001 is clicked. The test then waits until the top
            // window is no longer a web window.
            window.barContainer.titleBar.findViewById(1001).performClick();
            app.waitFor(() -> !(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow));
        } finally {
            app.stop();
        }
    }

    /** Starts the app with an openUrl launch of an article page. */
    public static RunningApp openPage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", "http://127.0.0.1/article/100_2.html"));
        // Two seconds of the main looper's clock let the launch open the page. If it did not, the
        // assertion fails here rather than with a ClassCastException in a test body.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        return app;
    }

    /** The page's bridge script calls UCShellJava.sdkInvoke(method, args, callbackId, mode). */
    public static ShellJsInterface bridge(RunningApp app) {
        InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
        WebView page = (WebView) window.getWebWidget().webCore.getCoreView();
        // Robolectric's ShadowWebView keeps the objects passed to addJavascriptInterface by name,
        // so the interface the page calls as UCShellJava is returned directly.
        return (ShellJsInterface) shadowOf(page).getJavascriptInterface("UCShellJava");
    }
}
