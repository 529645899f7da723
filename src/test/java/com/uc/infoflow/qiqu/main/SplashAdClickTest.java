/*
 * Runs the app twice against a local ad server. The first run only fetches: it is stopped once the
 * app has cached the launch ad's image and the news splash manager holds a response. The second
 * start then shows that cached launch ad in the splash. On it, a cancelled touch must leave the
 * splash window, while a down and up pair must close it, put a web window on top whose web view
 * loaded the landing page, and make the server count exactly one click. The ad server is stopped
 * last, after both runs.
 */
package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;
import com.uc.infoflow.qiqu.server.AdServer;
import com.uc.infoflow.qiqu.splashscreen.AdverSplashView;
import com.uc.infoflow.qiqu.splashscreen.SplashWindow;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;
import com.uc.infoflow.qiqu.webcontent.webwindow.InfoFlowWebWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The splash ad's click: a tap on the shown launch ad closes the splash, reports
 * the click to the ad's click URL and opens the ad's page in a web window over the main window; a
 * touch that the system cancels is no tap.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdClickTest {

    @Test
    public void tapOnTheLaunchAdOpensItsPage() throws Exception {
        AdServer ads = new AdServer();
        String base = ads.start();
        try {
            // The picture is a solid red PNG built by the splash ad job test; putImage returns the
            // URL the server serves it under.
            String image = ads.putImage("afp.png", SplashAdJobTest.png(Color.RED));
            String page = base + "landing/afp-1.html";
            ads.addAd("launch", "afp-1", image, 3, page);
            // a news splash whose image never comes: the launch ad shows in its place
            ads.addNewsSplash("news-1", base + "img/missing.png", 3);
            // These params are saved before RunningApp.start so that the app reads the ad and news
            // splash addresses from its very first start.
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("afp_server_url", ads.afpUrl());
            settings.setUcParam("news_splash_url", ads.newsSplashUrl());
            settings.setUcParam("afp_ad_new_user_protect_day", "0");
            settings.save();

            RunningApp app = RunningApp.start();
            try {
                // Polls the main looper until both the image and the news splash response are
                // present; the two are read on separate starts of the same process state.
                app.waitFor(() -> AdImageCache.isImageAvailable(image)
                        && NewsSplashManager.InstanceHolder.instance.response != null);
            } finally {
                app.stop();
            }

            app = RunningApp.start();
            try {
                AdverSplashView ad = app.find(AdverSplashView.class);
                assertNotNull("the launch ad shows at the start", ad);
                // The touches land at x 10 and half the ad's height, a point inside the ad's
                // bounds.
                float y = ad.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // a touch that the system takes back (ACTION_CANCEL) is no tap
                ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0));
                ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_CANCEL, 10f, y, 0));
                app.idle();
                assertNotNull("a cancelled touch leaves the ad shown", app.find(SplashWindow.class));
                ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, y, 0));
                // A down followed 50 ms later by an up at the same point is the tap the ad
                // answers.
                ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10f, y, 0));
                app.idle();
                assertNull("the tap closes the splash", app.find(SplashWindow.class));
                AbstractWindow top = app.core().adManager.getTopWindow();
                assertTrue(top instanceof InfoFlowWebWindow);
                WebView view = (WebView) ((InfoFlowWebWindow) top).getWebWidget().webCore.getCoreView();
                // A prefix check lets the loaded URL carry more after the page address.
                assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page));
                // The click report is sent in the app's own time, so the test waits until the
                // server has counted exactly one click for afp-1.
                app.waitFor(() -> ads.clicks("afp-1") == 1);
            } finally {
                app.stop();
            }
        } finally {
            ads.stop();
        }
    }
}
