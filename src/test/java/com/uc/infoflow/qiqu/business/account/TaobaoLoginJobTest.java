/*
 * Taps the Taobao entry on the login window and expects a signed-in account whose service ticket
 * the test server maps back to that same uid.
 */
package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;

import com.uc.infoflow.qiqu.business.account.model.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Taobao sign-in from the login window: the union token the account stand-in issued signs in. */
@RunWith(RobolectricTestRunner.class)
public class TaobaoLoginJobTest {

    @Test
    public void taobaoSignsInWithTheUnionToken() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            // View id 10005 on the login window is the Taobao entry; waitForAccount then polls
            // until an account with a uid exists.
            centre.openLoginWindow().findViewById(10005).performClick();
            AccountInfo account = centre.waitForAccount();
            assertEquals(account.mUid, centre.server.userOfTicket(account.serviceTicket));
        } finally {
            centre.stop();
        }
    }
}
