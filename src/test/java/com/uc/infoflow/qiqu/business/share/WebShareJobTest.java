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

import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemHolder;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share from the web window: the page's share button asks the page for its share details, then
 * opens the share picker (platform icons and names), and a platform tapped there gets the page; a
 * page's own share (shell.share) goes to the platform it names, or through the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class WebShareJobTest {
    private static final String URL = "http://127.0.0.1/article/100_1.html?uc_biz_str=S:custom|C:iflow";

    @Test
    public void shareButtonOpensThePickerAndWeChatGetsThePage() throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", URL));
        try {
            settle();
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            List<MenuItemHolder> items = new ArrayList<>();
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

            View platform = platformNamed(Theme.getString(R.string.infoflow_menu_wechat));
            assertNotNull("the share picker lists WeChat", platform);
            assertNotNull("with its icon", RunningApp.find(platform, ImageView.class).getDrawable());
            platform.performClick();
            settle();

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
            SystemJsCallBackInterface shell = (SystemJsCallBackInterface) shadowOf(page).getJavascriptInterface("ucweb");
            File icon = File.createTempFile("page-icon", ".png");
            try (FileOutputStream out = new FileOutputStream(icon)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            JSONObject share = new JSONObject().put("title", "Page title").put("content", "Page summary")
                    .put("url", "http://127.0.0.1/shared/page").put("iconUrl", Uri.fromFile(icon).toString());

            // the page names its platform: the share goes straight there
            shell.startRequest("shell.share", new String[] {new JSONObject(share.toString()).put("target", "WechatFriends").toString()});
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
            assertTrue(system.getStringExtra(Intent.EXTRA_TEXT), system.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/shared/page"));
        } finally {
            app.stop();
        }
    }

    /** The picker's platform entry with this name (the view a user taps), or null. */
    public static View platformNamed(String name) {
        for (View root : RunningApp.floatingViews()) {
            TextView text = RunningApp.findText(root, name);
            if (text != null && text.getParent() instanceof View && ((View) text.getParent()).hasOnClickListeners()) {
                return (View) text.getParent();
            }
        }
        return null;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
