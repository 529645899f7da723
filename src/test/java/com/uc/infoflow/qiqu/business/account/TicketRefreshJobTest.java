package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;

import com.uc.base.cloudsync.CloudSyncTest;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily ticket refresh of a ticket the account stand-in never issued: the stand-in refuses it
 * as an unknown ticket and the app ends that sign-in. (The refresh runs once a process, when the
 * sync module loads, so the renewal of an issued ticket is checked in PhoneLoginJobTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class TicketRefreshJobTest {

    @Test
    public void aTicketTheServerNeverIssuedIsRefusedAndTheSignInEnds() throws Exception {
        CloudSyncTest.signIn("1001", "ticket-1001");
        UserCentre.ticketRenewedADayAgo();
        UserCentre centre = UserCentre.start();
        try {
            assertEquals("ticket-1001", AccountManager2.getInstance().getAccount(false).serviceTicket);
            centre.open();
            centre.syncFavorites();
            centre.app.waitFor(() -> AccountManager2.getInstance().getAccount(false) == null);
            assertEquals(0, centre.server.refreshed());
        } finally {
            centre.stop();
        }
    }
}
