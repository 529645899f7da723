/*
 * Drives a nickname change as a user does: password sign-in, the account page reached from the
 * user centre, then the edit window. It then waits until the server, the locally held account and
 * the window stack all reflect the save.
 */
package com.uc.infoflow.qiqu.business.account;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in user's new nickname, saved from the account page, is kept by the account stand-in and
 * the editor closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NicknameJobTest {

    @Test
    public void newNicknameIsSavedOnTheServer() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            centre.server.addAccount("reader", "secret");
            centre.signInWithPassword("reader", "secret");
            String uid = centre.waitForAccount().mUid;

            centre.open();
            // The user centre shows the signed-in name, here "reader", and tapping it opens the
            // account page, which is kept as page for the final check.
            RunningApp.findText(centre.top(), "reader").performClick();
            centre.app.idle();
            AbstractWindow page = centre.top();
            centre.tap(page, R.string.account_mgmt_change_nickname);
            AccountMgmtEditWindow edit = (AccountMgmtEditWindow) centre.top();
            edit.editListView.editItemView.editText.requestFocus();
            edit.editListView.editItemView.editText.setText("new name");
            // The view with id 1 in the edit window acts as its save control; the waits below
            // confirm that the save took effect.
            edit.findViewById(1).performClick();
            // The server is checked first and the local AccountManager2 copy second, so a timeout
            // shows which side missed the new name.
            centre.app.waitFor(() -> "new name".equals(centre.server.nicknameOf(uid)));
            centre.app.waitFor(() -> "new name".equals(AccountManager2.getInstance().getAccount(false).nickname));
            // saved, the editor closes back to the account page
            centre.app.waitFor(() -> centre.top() == page);
        } finally {
            centre.stop();
        }
    }
}
