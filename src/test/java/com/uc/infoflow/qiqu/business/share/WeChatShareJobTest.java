package com.uc.infoflow.qiqu.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.framework.AbstractPanel;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.channel.CardShareJobTest;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Share callers on the WeChat stand-in: a share to WeChat friends from
 * a card's share menu goes through the share controller to the share sender, reaches WeChat as a
 * chat-session share, and WeChat's answer comes back through the app's WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareJobTest {

    @Test
    public void shareToWeChatFriendsComesBackThroughWxEntryActivity() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            // WeChat is offered while this switch is on: a humorous card's share menu, then WeChat friends
            UcParamService.getInstance().setUcParam("enable_change_pkgname_login", "1");
            AbstractPanel menu = CardShareJobTest.openShareMenu(app);
            app.tap(menu, ResTools.getUCString(R.string.infoflow_menu_wechat));
            for (long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS; shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                app.idle();
            }

            Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("WeChat answers the share", answer);
            assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
            assertTrue("a friends share, not a timeline share",
                    answer.getStringExtra("_wxapi_baseresp_transaction").startsWith("friends"));

            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
            app.idle();
            assertTrue("the entry activity hands the answer on and closes", entry.isFinishing());
        } finally {
            app.stop();
        }
    }
}
