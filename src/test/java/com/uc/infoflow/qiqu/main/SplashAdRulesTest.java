package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uc.base.system.SystemPaths;
import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.server.AdServer;
import com.uc.infoflow.qiqu.splashscreen.newssplash.NewsSplashManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The ad rule the splash ad rests on: a user in the first days after the install
 * (fewer than the "afp_ad_new_user_protect_day" setting, 2 by default) is asked no launch ad
 * (SplashAdJobTest, with the setting at 0, shows the same start asking for it).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdRulesTest {

    @Test
    public void newUserIsAskedNoLaunchAd() throws Exception {
        AdServer ads = new AdServer();
        ads.start();
        try {
            RunningApp app = startWithLaunchAd(ads, 0);
            try {
                // the start's ad preload has run once the news splash it asks alongside is in
                app.waitFor(() -> NewsSplashManager.InstanceHolder.instance.response != null);
                Thread.sleep(500);
                app.idle();
                assertEquals("a new user is asked no launch ad", 0, ads.adRequests());
            } finally {
                app.stop();
            }
        } finally {
            ads.stop();
        }
    }

    /**
     * Starts the app against the ad server, holding a launch ad, with the install days old (0: new).
     * The app keeps the install time it reads for its process, so each age has a test class of its own.
     */
    static RunningApp startWithLaunchAd(AdServer ads, int installDays) throws Exception {
        ads.addAd("launch", "afp-1", ads.putImage("afp.png", new byte[] {1}), 3);
        AppContextHolder.initialize(RuntimeEnvironment.getApplication());
        UcParamService settings = UcParamService.getInstance();
        settings.setUcParam("afp_server_url", ads.afpUrl());
        settings.setUcParam("news_splash_url", ads.newsSplashUrl());
        settings.save();
        if (installDays > 0) {
            File startedFlag = new File(SystemPaths.getDataDir() + "StartedFlagFile");
            assertTrue(startedFlag.createNewFile());
            assertTrue(startedFlag.setLastModified(System.currentTimeMillis() - installDays * 86400000L));
        }
        return RunningApp.start();
    }
}
