/*
 * Signs in with a wrong password, waits for the server's refusal count to reach one and checks
 * that no account is held. It then corrects the password on the same form and expects the account.
 */
package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.infoflow.qiqu.business.account.model.AccountManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Password sign-in from the user centre: only the password the account stand-in holds signs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginJobTest {

    @Test
    public void passwordSignsInOnlyWithThePasswordTheServerHolds() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            centre.server.addAccount("reader", "secret");
            AccountLoginView form = centre.signInWithPassword("reader", "wrong");
            centre.app.waitFor(() -> centre.server.refused() == 1);
            // Idling after the refusal lets the app handle the server's answer on the main looper
            // before the null check; otherwise that check could pass only because the answer is
            // still unprocessed.
            centre.app.idle();
            assertNull(AccountManager2.getInstance().getAccount(false));

            // The form stays in place after a refusal, so its field and button are reused rather
            // than reopened.
            form.passwordEdit.setText("secret");
            form.loginButton.performClick();
            assertEquals("reader", centre.waitForAccount().nickname);
        } finally {
            centre.stop();
        }
    }
}
