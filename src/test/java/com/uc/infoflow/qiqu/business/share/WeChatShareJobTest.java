package com.uc.infoflow.qiqu.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;

import com.uc.framework.MessageIds;
import com.uc.infoflow.qiqu.business.share.export.ShareIntent;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Issue 5 (share callers on the WeChat stand-in) and issue 9 job 7: a share to WeChat friends from
 * the running app goes through the share controller to the share sender, reaches WeChat as a
 * chat-session share, and WeChat's answer comes back through the app's WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatShareJobTest {

    @Test
    public void shareToWeChatFriendsComesBackThroughWxEntryActivity() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            ShareIntent share = ShareIntent.create();
            share.mTitle = "Local article";
            share.mContent = "Local article summary";
            share.url = "http://127.0.0.1/article/1";
            share.sourceType = 0;
            share.target = "WechatFriends";
            Message msg = Message.obtain();
            msg.what = MessageIds.MSG_SHARE_TO_TARGET;
            msg.obj = share.toIntent();
            app.dispatcher().sendMessage(msg);
            app.idle();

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
