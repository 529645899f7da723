package com.uc.infoflow.qiqu.webcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.base.system.net.NetworkStateChangeReceiver;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.business.picview.infoflow.PicViewIndicatorWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.webcontent.webwindow.FavoriteToolbarItem;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuItemTag;
import com.uc.infoflow.qiqu.webcontent.webwindow.MenuPanel;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShareToolbarItem;
import com.uc.infoflow.qiqu.webcontent.webwindow.SystemJsCallBackInterface;
import com.uc.model.DeviceStore;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web window from the app's start, with the page's side played through the engine and the
 * page's JS bridge: the page menu's favourite asks a signed-out reader to sign in; a tapped page
 * picture opens the gallery on the page's pictures; no-image mode reaches the pages; a load error
 * shows the error page; a wemedia article has its comment, favourite and share bar.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

    /** An article page whose business bar (iflow_site) carries the comment, favourite and share buttons. */
    private static final String ARTICLE = "http://127.0.0.1/article/100_3.html?uc_biz_str=S%3Acustom%7CC%3Aiflow_site";

    @Test
    public void pageMenuFavouriteAsksASignedOutReaderToSignIn() throws Exception {
        // the page's host is one the settings name as a wemedia author's: its share button opens
        // the page menu
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        UcParamService.getInstance().init();
        UcParamService.getInstance().setUcParam("wm_page_host_list", "127.0.0.1");
        UcParamService.getInstance().save();
        RunningApp app = openPage(ARTICLE);
        try {
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = pageView(window);
            // the engine loads the page; the loading view's offline tip asks the network state 5 s
            // after it shows
            shadowOf(page).getWebViewClient().onPageStarted(page, ARTICLE, null);
            shadowOf(page).getWebViewClient().onPageFinished(page, ARTICLE);
            settle(6);

            RunningApp.find(window, ShareToolbarItem.class).performClick();
            settle(2);
            MenuPanel menu = (MenuPanel) app.core().pageManager.getCachedPanel(202);
            assertNotNull("the share button opens the page menu", menu);
            assertTrue(menu.mShowing);

            menuItem(menu, "favo").performClick();
            settle(2);
            assertTrue(app.core().adManager.getTopWindow() instanceof PersonalLoginWindow);
        } finally {
            app.stop();
        }
    }

    @Test
    public void wemediaArticleHasItsFavouriteAndShareBar() throws Exception {
        // a wemedia author's article (business bar iflow_wm), with no bar settings from the server
        RunningApp app = openPage("http://127.0.0.1/article/100_3.html?uc_biz_str=S%3Acustom%7CC%3Aiflow_wm");
        try {
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            FavoriteToolbarItem favourite = RunningApp.find(window, FavoriteToolbarItem.class);
            assertNotNull("the page's bottom bar has the favourite button", favourite);
            assertTrue(favourite.isShown());
            assertTrue(RunningApp.find(window, ShareToolbarItem.class).isShown());
        } finally {
            app.stop();
        }
    }

    @Test
    public void tappedPagePictureOpensTheGalleryOnThePagePictures() throws Exception {
        RunningApp app = openPage("http://127.0.0.1/article/100_4.html");
        try {
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            ShadowWebView page = shadowOf(pageView(window));
            SystemJsCallBackInterface bridge = (SystemJsCallBackInterface) page.getJavascriptInterface("ucweb");

            // the reader taps the page's second picture: the app asks the page for its pictures
            bridge.startRequest("shell.jsdk.bimg.clicked",
                    new String[] {"{\"src\":\"http://127.0.0.1/img/2.jpg\",\"rect\":[0,100,320,300]}"});
            app.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("UC_PICB_GET_IMG_SOURCE_Fn"));

            // the page answers with its pictures: the gallery opens on the tapped one
            bridge.startRequest("shell.jsdk.bimg.result", new String[] {"{\"data\":[{\"src\":\"http://127.0.0.1/img/1.jpg\"},"
                    + "{\"src\":\"http://127.0.0.1/img/2.jpg\"},{\"src\":\"http://127.0.0.1/img/3.jpg\"}]}", "false"});
            app.waitFor(() -> app.core().adManager.getTopWindow() instanceof PicViewIndicatorWindow);
            PicViewIndicatorWindow gallery = (PicViewIndicatorWindow) app.core().adManager.getTopWindow();
            assertEquals(3, gallery.picDataSource.getTabCount());
            assertEquals(1, gallery.tabPager.getCurrentTab());
        } finally {
            app.stop();
        }
    }

    @Test
    public void noImageModeLoadsPagesWithoutNetworkImagesOffWifi() throws Exception {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        // the reader turned the settings' no-image switch on, and is on mobile data
        DeviceStore.setBoolean("17cfbff7ecf256c18a4e1827d2f2dc57", true);
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        RunningApp app = openPage("http://127.0.0.1/article/100_5.html");
        try {
            WebView page = pageView((InfoFlowWebWindow) app.core().adManager.getTopWindow());
            assertTrue(page.getSettings().getBlockNetworkImage());

            // on Wi-Fi the open page loads its pictures again
            setNetwork(ConnectivityManager.TYPE_WIFI);
            new NetworkStateChangeReceiver().onReceive(app.activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            app.waitFor(() -> !page.getSettings().getBlockNetworkImage());
        } finally {
            app.stop();
        }
    }

    @Test
    public void loadErrorShowsTheErrorPage() throws Exception {
        String url = "http://127.0.0.1:9/article/100_6.html";
        RunningApp app = openPage(url);
        try {
            InfoFlowWebWindow window = (InfoFlowWebWindow) app.core().adManager.getTopWindow();
            WebView page = pageView(window);
            shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", window.getWebWidget().currentUrl);
            settle(1);
            ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page).getLastLoadDataWithBaseURL();
            assertNotNull(shown);
            assertTrue(shown.data, shown.data.contains("网络不给力"));
            assertEquals(window.getWebWidget().currentUrl, shown.baseUrl);
        } finally {
            app.stop();
        }
    }

    /** Starts the app with an openUrl launch of the page. */
    private static RunningApp openPage(String url) throws Exception {
        RunningApp app = RunningApp.start(new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                .putExtra("url", url));
        settle(2);
        assertTrue(app.core().adManager.getTopWindow() instanceof InfoFlowWebWindow);
        return app;
    }

    private static View menuItem(View root, String label) {
        List<View> views = new ArrayList<View>();
        RunningApp.collect(root, View.class, views);
        for (View view : views) {
            if (view.getTag() instanceof MenuItemTag && label.equals(((MenuItemTag) view.getTag()).label)) {
                return view;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** Makes this the device's connection (ConnectivityManager.TYPE_*). */
    public static void setNetwork(int type) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                        NetworkInfo.State.CONNECTED));
    }

    private static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static WebView pageView(InfoFlowWebWindow window) {
        return (WebView) window.getWebWidget().webCore.getCoreView();
    }
}
