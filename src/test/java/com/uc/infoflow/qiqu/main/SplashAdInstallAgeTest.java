package com.uc.infoflow.qiqu.main;

import com.uc.infoflow.qiqu.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            RunningApp app = SplashAdRulesTest.startWithLaunchAd(ads, 3);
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
