package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;

import com.uc.infoflow.qiqu.business.account.model.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Weibo sign-in from the login window: the token Weibo got from its token service signs in. */
@RunWith(RobolectricTestRunner.class)
public class WeiboLoginJobTest {

    @Test
    public void weiboSignsInWithTheTokenTheAccountServerIssued() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            centre.openLoginWindow().findViewById(10003).performClick();
            AccountInfo account = centre.waitForAccount();
            assertEquals(account.mUid, centre.server.userOfTicket(account.serviceTicket));
        } finally {
            centre.stop();
        }
    }
}
