package com.uc.infoflow.qiqu.business.wemedia;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.main.RunningApp;
import com.uc.infoflow.qiqu.main.TipBadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Update polling: when the app comes to the foreground (and then every quarter of an hour), the
 * wemedia part asks the wemedia server whether the followed authors published; when one did, the
 * wemedia tab shows its badge.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaUpdateJobTest {

    @Test
    public void aFollowedAuthorsNewArticleBadgesTheWemediaTab() throws Exception {
        RunningApp app = RunningApp.start();
        try {
            UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
            app.server.followWemedia(null, "wm_2");
            app.server.publishWemediaArticle("wm_2", "新文章");
            // the bottom tabs are home, video, wemedia, audio, each with its badge
            List<TipBadgeView> badges = new ArrayList<>();
            RunningApp.collect(app.find(InfoFlowChannelBottomView.class), TipBadgeView.class, badges);
            TipBadgeView badge = badges.get(2);
            assertEquals(View.GONE, badge.getVisibility());

            // the reader leaves the app and comes back to it
            ReflectionHelpers.callInstanceMethod(app.activity, "onPause");
            app.idle();
            ReflectionHelpers.callInstanceMethod(app.activity, "onResume");
            app.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        } finally {
            app.stop();
        }
    }
}
