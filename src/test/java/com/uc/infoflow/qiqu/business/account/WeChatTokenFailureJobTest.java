/*
 * Drives a WeChat sign-in through the app's screens with the token URL pointed at a local port
 * where nothing listens. It then waits for the sign-in failure text to show in a floating view and
 * checks that no account is stored. The settings are saved before any tap, so the sign-in flow
 * reads the unreachable URL.
 */
package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;

/**
 * WeChat sign-in whose token service cannot be reached: the app says the sign-in failed. A class of
 * its own, as WeixinPlugService keeps the first started app's WeChat client for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTokenFailureJobTest {

    @Test
    public void aTokenServiceOutOfReachEndsTheSignInWithItsFailure() throws Exception {
        int closedPort;
        // Port 0 lets the system pick a free port. Closing the socket right away leaves that port
        // with no listener, so a request to it cannot connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        RunningApp app = RunningApp.start();
        try {
            UcParamService settings = UcParamService.getInstance();
            settings.setUcParam("enable_change_pkgname_login", "1");
            settings.setUcParam("wechat_access_token_url", "http://127.0.0.1:" + closedPort + "/token");
            settings.save();

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), Theme.getString(R.string.personal_center_login));
            app.core().adManager.getCurrentWindow().findViewById(10002).performClick();
            app.idle();
            // Robolectric only records the activity the sign-in asks to start, so the test builds
            // WXEntryActivity from that recorded intent and creates it itself.
            Robolectric.buildActivity(WXEntryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();

            String failed = Theme.getString(R.string.account_thirdparty_login_fail);
            app.waitFor(() -> {
                // Each poll moves the main looper on by 100 ms, so delayed work such as showing
                // the failure message gets to run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (View view : RunningApp.floatingViews()) {
                    if (RunningApp.findText(view, failed) != null) {
                        return true;
                    }
                }
                return false;
            });
            assertNull("nobody is signed in", AccountManager2.getInstance().getAccount(false));
        } finally {
            app.stop();
        }
    }
}
