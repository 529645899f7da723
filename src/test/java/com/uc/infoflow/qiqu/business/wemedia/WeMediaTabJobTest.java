package com.uc.infoflow.qiqu.business.wemedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.uc.base.util.temp.ResTools;
import com.uc.business.us.UcParamService;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.main.InfoFlowChannelBottomView;
import com.uc.infoflow.qiqu.business.wemedia.model.WeMediaModel;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscribeListView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.WeMediaSubscriptionModel;
import com.uc.infoflow.qiqu.webcontent.WebWindowJobTest;
import com.uc.infoflow.qiqu.webcontent.webwindow.ShellJsInterface;
import com.uc.infoflow.qiqu.business.wemedia.subscription.SubscriptionView;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.item.HotRankItem;
import com.uc.infoflow.qiqu.business.wemedia.subscription.rank.view.SubscriptionListView;
import com.uc.infoflow.qiqu.main.RunningApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For the wemedia part: the wemedia tab page of the running app shows the
 * media the wemedia server recommends (and lists those that pages opened over it follow), and the
 * ext: "open wemedia home" launch opens the wemedia subscription page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeMediaTabJobTest {

    @Test
    public void wemediaTabShowsTheServersRecommendedMedia() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            openTab(app);
            // nothing followed yet: the page lists the recommended accounts, none marked followed
            waitUntil(app, () -> rankedNames(app).size() == 4);
            assertEquals("本地自媒体 1", rankedNames(app).get(0));
        } finally {
            app.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followFromAWebPageMarksTheAccountFollowedOnTheTab() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            openTab(app);
            waitUntil(app, () -> rankedNames(app).size() == 4);
            WeMediaSubscriptionModel follows = WeMediaModel.WeMediaModelFacade.getInstance().getSubscriptionModel();
            // two web pages opened over the tab, one after the other, call the bridge's wemedia.followWemedia
            for (String wmId : new String[] {"wm_3", "wm_4"}) {
                ShellJsInterface bridge = WeMediaFollowJobTest.openPageBridge(app);
                // an unknown action is refused: nothing is followed
                bridge.sdkInvoke("wemedia.followWemedia", jsCall("like", "wm_2"), "cb1", "0");
                // the follow action follows the account through the server
                bridge.sdkInvoke("wemedia.followWemedia", jsCall("follow", wmId), "cb2", "0");
                waitUntil(app, () -> follows.findById(wmId) != null);
                WebWindowJobTest.pressBack(app);
            }
            // back on the tab, which heard it was covered (4), its list of followed authors shows both
            waitUntil(app, () -> {
                SubscribeListView list = app.find(SubscribeListView.class);
                return list != null && list.isShown() && RunningApp.findText(list, "本地自媒体 3") != null
                        && RunningApp.findText(list, "本地自媒体 4") != null;
            });
            assertNull(RunningApp.findText(app.find(SubscribeListView.class), "本地自媒体 2"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void openWemediaHomeLaunchOpensTheSubscriptionPage() throws Exception {
        RunningApp app = startWithWemediaServer();
        try {
            Intent launch = new Intent().putExtra("startupType", "openUrl").putExtra("startupFrom", 8)
                    .putExtra("url", "ext:open_wemedia_home");
            ReflectionHelpers.callInstanceMethod(app.activity, "onNewIntent", ClassParameter.from(Intent.class, launch));
            waitUntil(app, () -> app.core().adManager.getTopWindow() instanceof SubscriptionView);
        } finally {
            app.stop();
        }
    }

    /** Taps the bottom bar's wemedia tab (labelled "discover" while a network is up). */
    public static void openTab(RunningApp app) {
        View bar = app.find(InfoFlowChannelBottomView.class);
        String discover = ResTools.getUCString(R.string.bottomtab_discover);
        app.tap(bar, RunningApp.findText(bar, discover) != null ? discover : ResTools.getUCString(R.string.bottomtab_wemedia));
    }

    private static RunningApp startWithWemediaServer() throws Exception {
        RunningApp app = RunningApp.start();
        UcParamService.getInstance().setUcParam("wm_server_url_master", app.server.baseUrl());
        return app;
    }

    private static String jsCall(String action, String wmId) throws Exception {
        return new JSONObject().put("action", action).put("wm_id", wmId).toString();
    }

    private static List<String> rankedNames(RunningApp app) {
        List<String> names = new ArrayList<>();
        SubscriptionListView list = app.find(SubscriptionListView.class);
        if (list != null && list.items != null) {
            for (Object item : list.items) {
                if (item instanceof HotRankItem) {
                    names.add(((HotRankItem) item).info.wmName);
                }
            }
        }
        return names;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    private static void waitUntil(RunningApp app, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + RunningApp.WAIT_MILLIS;
        while (true) {
            app.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }
}
