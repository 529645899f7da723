package com.uc.infoflow.qiqu.main;

import static org.junit.Assert.assertTrue;

import com.uc.base.system.SystemPaths;
import com.uc.base.system.context.AppContextHolder;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.server.AdServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad rule of SplashAdRulesTest once the first days are over: the start records the install
 * time (from the started-flag file an install leaves), so a user three days after the install is
 * asked the launch ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdInstallAgeTest {

    @Test
    public void userDaysAfterTheInstallIsAskedTheLaunchAd() throws Exception {
        AdServer ads = new AdServer();
        ads.start();
        try {
            ads.addAd("launch", "afp-1", ads.putImage("afp.png", new byte[] {1}), 3);
            AppContextHolder.initialize(RuntimeEnvironment.getApplication());
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("afp_server_url", ads.afpUrl());
            settings.save();
            File startedFlag = new File(SystemPaths.getDataDir() + "StartedFlagFile");
            assertTrue(startedFlag.createNewFile());
            assertTrue(startedFlag.setLastModified(System.currentTimeMillis() - 3 * 86400000L));

            RunningApp app = RunningApp.start();
            try {
                app.waitFor(() -> ads.adRequests() > 0);
            } finally {
                app.stop();
            }
        } finally {
            ads.stop();
        }
    }
}
