package com.uc.infoflow.qiqu.business.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractWindow;
import com.uc.framework.resources.Theme;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.widget.channel.BrandTitleView;
import com.uc.infoflow.qiqu.business.account.model.AccountInfo;
import com.uc.infoflow.qiqu.business.account.model.AccountManager2;
import com.uc.infoflow.qiqu.business.account.personal.PersonalLoginWindow;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.server.AccountServer;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Sign-in callers on the WeChat stand-in: from the running app's login
 * window, WeChat sign-in hands its auth code back through WXEntryActivity, the account controller
 * trades it for a token and the account server signs the local test user in; a code the token
 * service rejects ends the sign-in with its failure and signs nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginJobTest {

    @Test
    public void weChatLoginSignsInTheLocalTestUser() throws Exception {
        AccountServer server = new AccountServer().start();
        RunningApp app = RunningApp.start();
        try {
            UcParamService settings = UcParamService.getInstance();
            // The login window offers WeChat when this switch is on.
            settings.setUcParam("enable_change_pkgname_login", "1");
            settings.setUcParam("wechat_access_token_url", server.weChatTokenUrl());
            settings.setUcParam("op_login_with_thirdparty_account_code", server.thirdPartyLoginUrl());
            settings.save();

            app.find(BrandTitleView.class).userIcon.performClick();
            app.idle();
            app.tap(app.core().adManager.getCurrentWindow(), Theme.getString(R.string.personal_center_login));
            AbstractWindow top = app.core().adManager.getCurrentWindow();
            assertTrue("the login window is shown", top instanceof PersonalLoginWindow);

            top.findViewById(10002).performClick();
            app.idle();
            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("WeChat answers the sign-in request", answer);
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());

            // First an answer with a code WeChat never gave for the local test user.
            SendAuth.Resp stale = new SendAuth.Resp();
            stale.fromBundle(answer.getExtras());
            stale.code = "stale-code";
            Bundle staleExtras = new Bundle();
            stale.toBundle(staleExtras);
            Robolectric.buildActivity(WXEntryActivity.class, new Intent(answer).replaceExtras(staleExtras)).create();
            // the token service's error answer ends the sign-in: the app says so, and asks the
            // account server nothing
            String failed = Theme.getString(R.string.account_thirdparty_login_fail);
            app.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (View view : RunningApp.floatingViews()) {
                    if (RunningApp.findText(view, failed) != null) {
                        return true;
                    }
                }
                return false;
            });
            assertEquals("no sign-in without a token", 0, server.refused());
            assertNull("nobody is signed in", AccountManager2.getInstance().getAccount(false));

            // Then WeChat's own answer.
            Robolectric.buildActivity(WXEntryActivity.class, answer).create();
            AccountInfo account = null;
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; account == null && System.currentTimeMillis() < end; ) {
                app.idle();
                Thread.sleep(25);
                account = AccountManager2.getInstance().getAccount(false);
            }
            assertNotNull("the app has an account after the WeChat sign-in", account);
            assertEquals(AccountServer.TEST_USER_UID, account.mUid);
            assertEquals(AccountServer.TEST_USER_UID, server.userOfTicket(account.serviceTicket));
        } finally {
            app.stop();
            server.stop();
        }
    }
}
