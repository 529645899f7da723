package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.business.advertisement.afp.util.FileCache;
import com.uc.infoflow.qiqu.business.advertisement.base.utils.alternative.AdImageCache;
import com.uc.infoflow.qiqu.server.AdServer;
import com.uc.infoflow.qiqu.splashscreen.SplashWindow;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The splash ads. A start fetches the launch ad (AFP) and the news splash from the
 * ad servers and caches their images; the next cold start shows a cached ad over the main window
 * for its display time and then closes to the main window: the AFP ad while the news splash image
 * is not ready yet, then the news splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdJobTest {

    @Test
    public void cachedSplashAdsShowAtTheNextStartsThenCloseToMainWindow() throws Exception {
        AdServer ads = new AdServer();
        ads.start();
        try {
            String afpImage = ads.putImage("afp.png", png(Color.RED));
            String newsImage = ads.putImage("news.png", png(Color.BLUE));
            ads.addAd("launch", "afp-1", afpImage, 3);
            ads.addNewsSplash("news-1", newsImage, 2);
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("afp_server_url", ads.afpUrl());
            settings.setUcParam("news_splash_url", ads.newsSplashUrl());
            // the ad server lets the ads reach a user in the first days after the install
            settings.setUcParam("afp_ad_new_user_protect_day", "0");
            settings.save();

            // first start: nothing cached, no ad; the start fetches the ads and the AFP image
            RunningApp app = RunningApp.start();
            try {
                assertNull(app.find(SplashWindow.class));
                app.waitFor(() -> AdImageCache.isImageAvailable(afpImage)
                        && NewsSplashManager.InstanceHolder.instance.response != null);
            } finally {
                app.stop();
            }

            // second start: the news splash image is not there yet, so the AFP ad shows
            long started = SystemClock.uptimeMillis();
            app = RunningApp.start();
            try {
                assertNotNull("the launch ad shows at the start", app.find(SplashWindow.class));
                assertTrue(app.core().adManager.getCurrentWindow() instanceof InfoFlowWindow);
                app.waitFor(() -> ads.impressions("afp-1") == 1);
                // the splash counts the time left by the wall clock, which runs on while the start
                // works, so it is looked at a second before its time is up
                idleUntil(started + 2000);
                assertNotNull("still shown within its 3 s", app.find(SplashWindow.class));
                idleUntil(started + 3600);
                assertNull("closed after its display time", app.find(SplashWindow.class));
                assertTrue(app.find(InfoFlowWindow.class).isShown());
                app.waitFor(() -> AdImageCache.isImageAvailable(newsImage));
            } finally {
                app.stop();
            }

            // third start: the news splash shows, is recorded as shown and closes after its 2 s
            started = SystemClock.uptimeMillis();
            app = RunningApp.start();
            try {
                assertNotNull("the news splash shows at the start", app.find(SplashWindow.class));
                assertTrue(FileCache.readText("news_splash_display_history").contains("news-1"));
                idleUntil(started + 1000);
                assertNotNull(app.find(SplashWindow.class));
                idleUntil(started + 2600);
                assertNull(app.find(SplashWindow.class));
                assertTrue(app.find(InfoFlowWindow.class).isShown());
                assertEquals("the news splash is no AFP ad", 1, ads.impressions("afp-1"));
            } finally {
                app.stop();
            }
        } finally {
            ads.stop();
        }
    }

    /** Runs the main looper on until its clock reads uptime (the splash closes by that clock). */
    private static void idleUntil(long uptime) {
        long left = uptime - SystemClock.uptimeMillis();
        if (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left));
        }
    }

    /** Runs the main looper until the background work the start began has done what is asked. */

    /** A 32x48 PNG of one colour, as the ad server hands out images. */
    static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
