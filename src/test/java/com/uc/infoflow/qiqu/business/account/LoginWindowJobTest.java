/*
 * Opens the login window from the user centre, lets its push transition finish on the main looper,
 * then checks that the window and its phone-number field are really visible.
 */
package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import com.uc.framework.AbstractWindow;
import com.uc.infoflow.qiqu.business.account.personal.PhoneLoginView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** 点击登录 in the user centre pushes the login window, which stays drawn with its phone field. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginWindowJobTest {

    @Test
    public void tapOnLoginDrawsTheLoginWindowWithItsPhoneField() throws Exception {
        // Every path ends in centre.stop in the finally block, so the app and the test account
        // server shut down even when an assertion fails.
        UserCentre centre = UserCentre.start();
        try {
            AbstractWindow login = centre.openLoginWindow();
            // its push transition runs to its end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue("the login window is shown", login.isShown());
            PhoneLoginView phone = RunningApp.find(login, PhoneLoginView.class);
            // All three checks are needed: isShown only tests visibility flags up the view tree,
            // getGlobalVisibleRect returns false when the field lies wholly outside the visible
            // area, and alpha 1 rules out a transition caught partway.
            assertTrue("its phone field is seen", phone.phoneInput.isShown()
                    && phone.phoneInput.getGlobalVisibleRect(new Rect()) && phone.phoneInput.getAlpha() == 1f);
        } finally {
            centre.stop();
        }
    }
}
