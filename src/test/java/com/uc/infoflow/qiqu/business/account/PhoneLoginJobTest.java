package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import android.view.KeyEvent;
import android.view.View;

import com.uc.framework.AbstractWindow;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.resources.Theme;
import com.uc.framework.ui.widget.toast.TopBottomToast;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.personal.PhoneLoginView;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Phone sign-in from the user centre: the code the account stand-in sends to the number signs its
 * owner in; a saved avatar is drawn on the main screen's brand title; a day after the last ticket
 * refresh, the sync module's load renews the ticket and the app keeps the new one; logout from the
 * settings ends that session on the server and closes the settings, the brand title draws the
 * default again, and the next start's login window offers that number; a wrong code shows a red
 * error toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginJobTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void phoneCodeSignsInAndLogoutFromTheSettingsEndsTheSession() throws Exception {
        UserCentre.ticketRenewedADayAgo();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserCentre centre = UserCentre.start();
        try {
            AbstractWindow main = centre.top();
            int unknown = brandAvatar(centre);
            PhoneLoginView phone = RunningApp.find(centre.openLoginWindow(), PhoneLoginView.class);
            phone.phoneInput.setText("13800000001");
            phone.getCodeButton.performClick();
            centre.app.waitFor(() -> centre.server.smsCodeFor("13800000001") != null);
            for (char digit : centre.server.smsCodeFor("13800000001").toCharArray()) {
                phone.verificationCodeInput.onKeyDown(KeyEvent.KEYCODE_0 + (digit - '0'), null);
            }
            AccountInfo account = centre.waitForAccount();

            // a saved avatar: back on the main screen the brand title draws it
            centre.open();
            RunningApp.find(centre.top(), AccountUserInfoView.class).nameView.performClick();
            centre.app.idle();
            AbstractWindow page = centre.top();
            AvatarJobTest.pickRedPicture(centre, (AccountMgmtWindow) page);
            centre.tap(centre.top(), R.string.account_mgmt_crop_image_save);
            centre.app.waitFor(() -> centre.top() == page);
            backTo(centre, main);
            centre.app.waitFor(() -> Color.red(brandAvatar(centre)) > 200 && Color.green(brandAvatar(centre)) < 100);

            // user centre, favourites, sync: the sync module's load (at the latest) renews the ticket, the app keeps the new one
            centre.open();
            AbstractWindow userCentre = centre.top();
            centre.syncFavorites();
            centre.app.waitFor(() -> centre.server.refreshed() == 1 && account.mUid.equals(
                    centre.server.userOfTicket(AccountManager2.getInstance().getAccount(false).serviceTicket)));
            String renewed = AccountManager2.getInstance().getAccount(false).serviceTicket;
            centre.app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            centre.app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            centre.app.waitFor(() -> centre.top() == userCentre);

            // settings, logout: the panel offers only the logout button
            centre.tap(userCentre, R.string.setting);
            centre.tap(centre.top(), R.string.account_exit);
            List<View> floating = RunningApp.floatingViews();
            View panel = floating.get(floating.size() - 1);
            assertEquals(View.GONE, RunningApp.findText(panel, Theme.getString(R.string.account_manager)).getVisibility());
            centre.tap(panel, R.string.account_exit);
            centre.app.waitFor(() -> AccountManager2.getInstance().getAccount(false) == null);
            assertNull("the server ended the session", centre.server.userOfTicket(renewed));
            // logged out, the settings close back to the user centre
            centre.app.waitFor(() -> centre.top() == userCentre);
            // and the brand title draws the default again
            backTo(centre, main);
            centre.app.waitFor(() -> brandAvatar(centre) == unknown);
        } finally {
            centre.stop();
        }

        // the next start's phone login window shows the number signed in with
        UserCentre next = UserCentre.start();
        try {
            PhoneLoginView phone = RunningApp.find(next.openLoginWindow(), PhoneLoginView.class);
            assertEquals("13800000001", phone.phoneInput.getText().toString());
        } finally {
            next.stop();
        }
    }

    /** Goes back, as a user does, until this window is on top. */
    private static void backTo(UserCentre centre, AbstractWindow window) throws Exception {
        centre.app.waitFor(() -> {
            if (centre.top() == window) {
                return true;
            }
            centre.app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            centre.app.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return false;
        });
    }

    /** The middle of what the main screen's brand title draws as the user's avatar. */
    private static int brandAvatar(UserCentre centre) {
        View icon = centre.app.find(BrandTitleView.class).userIcon;
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** A wrong code: the login error toast is drawn on red (constant_red). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wrongCodeShowsARedToast() throws Exception {
        UserCentre centre = UserCentre.start();
        try {
            PhoneLoginView phone = RunningApp.find(centre.openLoginWindow(), PhoneLoginView.class);
            phone.phoneInput.setText("13800000002");
            phone.getCodeButton.performClick();
            centre.app.waitFor(() -> centre.server.smsCodeFor("13800000002") != null);
            for (char digit : centre.server.smsCodeFor("13800000002").toCharArray()) {
                phone.verificationCodeInput.onKeyDown(KeyEvent.KEYCODE_0 + (digit - '0' + 1) % 10, null);
            }
            // the error toast follows the refusal by a second
            TopBottomToast[] shown = new TopBottomToast[1];
            centre.app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (View view : RunningApp.floatingViews()) {
                    if (view instanceof TopBottomToast && view.isShown() && view.getWidth() > 0) {
                        shown[0] = (TopBottomToast) view;
                    }
                }
                return shown[0] != null;
            });
            TopBottomToast toast = shown[0];
            assertEquals(1, centre.server.refused());
            Bitmap drawn = Bitmap.createBitmap(toast.getWidth(), toast.getHeight(), Bitmap.Config.ARGB_8888);
            toast.draw(new Canvas(drawn));
            assertEquals(Integer.toHexString(ResTools.getColor("constant_red")), Integer.toHexString(drawn.getPixel(1, 1)));
        } finally {
            centre.stop();
        }
    }
}
